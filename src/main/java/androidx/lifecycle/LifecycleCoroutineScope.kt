package androidx.lifecycle

class u_2(
    @JvmField val g: s,
    @JvmField val h: i7.h_2,
) : x_2, d8.z_2 {
    init {
        // A lifecycle that is already destroyed cancels the scope right away.
        if ((g as b0_2).d == r_2.DESTROYED) {
            d8.c0_2.g(h, null)
        }
    }

    override fun O(): i7.h_2 = h

    /**
     * Stops observing and cancels the scope once the lifecycle has reached the destroyed state.
     */
    override fun d(owner: z_2, event: q_2) {
        // Only a state at or below DESTROYED passes. The observer is removed before the scope is
        // cancelled.
        if ((g as b0_2).d.compareTo(r_2.DESTROYED) <= 0) {
            g.b(this)
            d8.c0_2.g(h, null)
        }
    }
}
