package d8

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel

/** R8 facade of kotlinx.coroutines top-level functions; only the members called. */
object c0_2 {
    /** `g` = [CoroutineContext.cancel]. */
    @JvmStatic
    fun g(context: CoroutineContext, cause: kotlinx.coroutines.CancellationException?) = context.cancel(cause)
}
