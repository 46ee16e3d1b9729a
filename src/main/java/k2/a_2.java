package k2;

/** The renamed name the bindings use for androidx.viewbinding.ViewBinding. */
public interface a_2 extends androidx.viewbinding.ViewBinding {
}
