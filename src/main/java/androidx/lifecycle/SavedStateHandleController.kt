/*
 * Attaches once to a lifecycle and registers h's state under key g. ON_DESTROY detaches it, so f
 * can run again.
 */
package androidx.lifecycle

class w0_2(
    @JvmField val g: String,
    @JvmField val h: v0_2
) : x_2, AutoCloseable {
    @JvmField var i = false

    fun f(lifecycle: s, registry: x1.d_2) {
        // A second attach throws IllegalStateException.
        check(!i) { "Already attached to lifecycleOwner" }
        i = true
        lifecycle.a(this)
        registry.c(g, h.a.k as c.d_2)
    }

    override fun d(owner: z_2, event: q_2) {
        if (event == q_2.ON_DESTROY) {
            i = false
            owner.lifecycle.b(this)
        }
    }

    override fun close() {}
}
