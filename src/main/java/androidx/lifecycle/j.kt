package androidx.lifecycle

import app.mediaserver.ResolveAllStreamsLambda
import com.quavedex.flix.config.MediaServerConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * R8's suspend lambda of this package, chosen by [kind]; only 25 is built (the media-server search of
 * AppScopedSuspendTask 22): every server searched for [query] at once ([ResolveAllStreamsLambda.search]), one
 * list of hits per server in server order.
 */
class j(
    private val servers: List<MediaServerConfig>,
    private val query: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        servers.map { config -> scope.async(Dispatchers.IO) { ResolveAllStreamsLambda.search(config, query) } }.awaitAll()
}
