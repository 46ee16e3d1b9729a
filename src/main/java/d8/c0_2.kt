package d8

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope

/** R8 facade of kotlinx.coroutines top-level functions; only the members called. */
object c0_2 {
    /** `g` = [CoroutineContext.cancel]. */
    @JvmStatic
    fun g(context: CoroutineContext, cause: kotlinx.coroutines.CancellationException?) = context.cancel(cause)

    /** `h` = [coroutineScope]: runs [block] in a new scope and returns its result once its children finish. */
    @JvmStatic
    suspend fun <R> h(block: suspend (CoroutineScope) -> R): R = coroutineScope { block(this) }
}
