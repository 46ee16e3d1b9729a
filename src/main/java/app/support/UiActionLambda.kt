/*
 * Holds up to three captured values and dispatches by kind. Kinds 0 and 1 are forwarded to
 * AppUiActionLambda with the same captures. Every other kind treats the captures as a fragment
 * navigator, a fragment and a back-stack entry, and attaches an observer to the fragment's view
 * lifecycle when a lifecycle owner arrives.
 */
package app.support

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator

class UiActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            // The app's kinds (the update download) are in AppUiActionLambda.
            0, 1 -> return AppUiActionLambda(kind, first, second, third).invoke(p0)

            else -> {
                val navigator = first as FragmentNavigator
                val fragment = second as Fragment
                val entry = third as androidx.navigation.NavBackStackEntry
                // A null p0 leaves the fragment unobserved.
                val owner = p0 as LifecycleOwner?
                val isPending = navigator.g.any { (it as e7.j).g == fragment.tag }
                // Observes the fragment's view lifecycle once it has been created
                if (owner != null && !isPending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // States below CREATED are DESTROYED and INITIALIZED, so a view lifecycle in
                    // either of those gets no observer.
                    if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                        lifecycle.addObserver(navigator.i.invoke(entry) as LifecycleObserver)
                    }
                }
            }
        }
        // Every kind handled here yields Unit, while the forwarded kinds return
        // AppUiActionLambda's result directly.
        return Unit
    }
}
