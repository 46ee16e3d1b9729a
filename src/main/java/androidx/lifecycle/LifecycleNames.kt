package androidx.lifecycle

// R8 names of lifecycle classes and members used by the decompiled lifecycle pieces in this package.
typealias s = Lifecycle
typealias b0_2 = LifecycleRegistry
typealias r_2 = Lifecycle.State
typealias q_2 = Lifecycle.Event
typealias z_2 = LifecycleOwner

/** `s.b` = [Lifecycle.removeObserver]. */
fun Lifecycle.b(observer: LifecycleObserver) = removeObserver(observer)

/** `b0_2.d` = the registry's state, read through [LifecycleRegistry.currentState]. */
val LifecycleRegistry.d: Lifecycle.State get() = currentState

/** `x_2` = [LifecycleEventObserver], whose `onStateChanged` goes by the R8 name `d`. */
interface x_2 : LifecycleEventObserver {
    fun d(owner: LifecycleOwner, event: Lifecycle.Event)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = d(source, event)
}
