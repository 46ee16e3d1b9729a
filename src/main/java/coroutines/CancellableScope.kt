package coroutines

import concurrency.CoroutineScopeOwner
import concurrency.cancel
import contexts.CoroutineContextHolder

class CancellableScope(override val coroutineContext: CoroutineContextHolder) : AutoCloseable, CoroutineScopeOwner {
    /**
     * Being AutoCloseable lets use {} blocks cancel this scope's context when they exit.
     */
    override fun close() {
        coroutineContext.cancel(null)
    }
}
