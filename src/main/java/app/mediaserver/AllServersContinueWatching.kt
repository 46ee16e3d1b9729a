package app.mediaserver

import androidx.lifecycle.ContinueWatchingLoader
import com.quavedex.flix.config.MediaServerConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The app's suspend lambda, chosen by [kind]; only 28 is built (BackgroundTask): every
 * server's "continue watching" list at once ([ContinueWatchingLoader]: Emby/Jellyfin resume, Plex
 * on deck), one list per server in server order. A server of an unknown type gives an empty list.
 */
class AllServersContinueWatching(
    private val servers: List<MediaServerConfig>,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        servers.map { config ->
            scope.async(Dispatchers.IO) {
                when (val api = MediaServerCatalog.create(config)) {
                    is EmbyClient -> ContinueWatchingLoader(api, 1).invoke(this)
                    is PlexSource -> ContinueWatchingLoader(api, 2).invoke(this)
                    else -> emptyList<Any?>()
                }
            }
        }.awaitAll()
}
