package app.support

import androidx.navigation.NavController
import com.quavedex.flix.activities.main.MainMobileActivity
import common.RenderTarget
import kotlinx.coroutines.flow.FlowCollector
import state.RenderState
import state.StateRenderer

/**
 * Kind picks how target and block are cast; a mismatched pair fails with ClassCastException on the
 * first emitted value.
 */
class CollectorAdapter(
    private val target: Any,
    private val block: Any,
    private val kind: Int = 1,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Ignores the value and reports the NavController's current destination id, which may
            // be null.
            0 -> {
                (target as MainMobileActivity).updateDestination(
                    (block as NavController).currentDestination?.id,
                )
            }

            1 -> {
                // Runs the action first, then passes the same value downstream
                (block as suspend (Any?) -> Unit)(value)
                (target as FlowCollector<Any?>).emit(value)
            }

            else -> {
                (target as StateRenderer).render(block as RenderTarget, value as RenderState)
            }
        }
    }
}
