/*
 * Resolves the item on every config at once, one async each, keeping only non-null results in the
 * list's order.
 */
package app.mediaserver

import com.quavedex.flix.config.MediaServerConfig
import com.quavedex.flix.models.Video
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun List<MediaServerConfig>.resolveAllStreams(itemId: String, sourceId: String): List<Video.Server> =
    coroutineScope {
        map { config -> async { config.resolveStream(itemId, sourceId) } }.awaitAll().filterNotNull()
    }
