package viewbinding;

/** The renamed name some bindings use for androidx.viewbinding.ViewBinding. */
public interface ViewBinding extends androidx.viewbinding.ViewBinding {
}
