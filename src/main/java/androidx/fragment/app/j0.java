package androidx.fragment.app;

/** R8's name for Kotlin's NoWhenBranchMatchedException, thrown from branches that cannot be reached. */
public final class j0 extends kotlin.NoWhenBranchMatchedException {
    public j0(int unused) {
        super();
    }
}
