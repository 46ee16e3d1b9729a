package androidx.lifecycle

import kotlin.coroutines.Continuation

/**
 * Suspend body chosen by [g]: 0 registers a [u_2] scope with its lifecycle. Its modes 1 (the Emby
 * resume list) and 2 (the Plex on-deck list) are [ContinueWatchingLoader], in ContinueWatchingLoader.kt.
 */
class t_2(
    @JvmField val i: Any?,
    continuation: Continuation<*>?,
    @JvmField val g: Int,
) : k7.i_2(2, continuation), s7.p_2 {
    @JvmField var h: Any? = null

    /**
     * Builds a fresh copy for each start, holding the same source and mode and storing the value
     * in h. If i is not of the type that mode expects, the cast throws ClassCastException.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        val copy = t_2(i as u_2, completion, 0)
        copy.h = value
        return copy
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val scope = value as d8.z_2
        val continuation = completion as Continuation<*>
        // Mode 0 drops the result and returns Unit.
        (create(scope, continuation) as t_2).invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(result: Any?): Any? {
        val scope = h as d8.z_2
        val owner = i as u_2
        val lifecycle = owner.g
        // Observe only once the lifecycle is at least initialized; otherwise cancel the scope.
        if ((lifecycle as b0_2).d.compareTo(r_2.INITIALIZED) >= 0) {
            lifecycle.a(owner)
        } else {
            d8.c0_2.g(scope.O(), null)
        }
        return Unit
    }
}
