package app.mediaserver

import com.quavedex.flix.config.MediaServerConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The app's suspend lambda, chosen by [kind]; only 25 is built (the media-server search of
 * AppScopedSuspendTask 22): every server searched for [query] at once ([ResolveAllStreamsLambda.search]), one
 * list of hits per server in server order.
 */
class AllServersSearch(
    private val servers: List<MediaServerConfig>,
    private val query: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        servers.map { config -> scope.async(Dispatchers.IO) { ResolveAllStreamsLambda.search(config, query) } }.awaitAll()
}
