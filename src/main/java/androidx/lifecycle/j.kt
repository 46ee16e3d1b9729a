package androidx.lifecycle

import app.mediaserver.EmbyClient
import app.mediaserver.MediaFetcher
import app.mediaserver.MediaServerCatalog
import app.mediaserver.PlexSource
import app.settings.MediaServerTask
import com.quavedex.flix.config.MediaServerConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * R8's suspend lambda of this package, chosen by [kind]; only 25 is built (the media-server search of
 * AppScopedSuspendTask 22): every server searched for [query] at once (Emby/Jellyfin through [MediaServerTask],
 * Plex through [MediaFetcher]), one list of hits per server in server order. A server of an unknown type gives an
 * empty list.
 */
class j(
    private val servers: List<MediaServerConfig>,
    private val query: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        servers.map { config ->
            scope.async(Dispatchers.IO) {
                when (val api = MediaServerCatalog.create(config)) {
                    is EmbyClient -> MediaServerTask(3, null, query, api).run()
                    is PlexSource -> MediaFetcher(api, 0, query).run()
                    else -> emptyList<Any?>()
                }
            }
        }.awaitAll()
}
