package coroutines

import kotlinx.coroutines.CoroutineScope as CoroutineScopeOwner
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext as CoroutineContextHolder

class CancellableScope(override val coroutineContext: CoroutineContextHolder) : AutoCloseable, CoroutineScopeOwner {
    /**
     * Being AutoCloseable lets use {} blocks cancel this scope's context when they exit.
     */
    override fun close() {
        coroutineContext.cancel(null)
    }
}
