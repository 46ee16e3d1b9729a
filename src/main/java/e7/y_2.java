package e7;

/** R8 name of {@link kotlin.Unit}: {@code a} is {@code Unit.INSTANCE}. */
public final class y_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
