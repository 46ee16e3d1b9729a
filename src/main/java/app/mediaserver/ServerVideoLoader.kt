/*
 * Turns a cached composedId into a direct Video.Server entry by finding its item and config,
 * creating a client and fetching the stream URL within 4 s. A missing entry or client, or a
 * timeout, gives null. A blank title falls back to the server name.
 */
package app.mediaserver

import com.quavedex.flix.models.Video
import kotlinx.coroutines.withTimeoutOrNull

class ServerVideoLoader(
    private val composedId: String,
) {
    suspend fun load(): Video.Server? {
        val entry = MediaServerCatalog.catalog[composedId] ?: return null
        val svc = MediaServerCatalog.create(entry.config) ?: return null
        val handle = withTimeoutOrNull(4000L) { StreamHandleFetcher(svc, entry).run() } ?: return null
        val title = entry.item.title.ifBlank { entry.config.name }
        return Video.Server(
            id = composedId,
            name = title,
            src = handle.url,
            quality = "Direct",
            subtitlePrefix = entry.config.name,
            isEmbed = false,
        )
    }
}
