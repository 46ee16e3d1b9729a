package d8

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** `z_2` = [CoroutineScope], whose `coroutineContext` goes by the R8 name `O`. */
interface z_2 : CoroutineScope {
    fun O(): CoroutineContext

    override val coroutineContext: CoroutineContext get() = O()
}
