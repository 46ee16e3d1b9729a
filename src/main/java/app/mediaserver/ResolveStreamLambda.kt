/*
 * Turns one server config into a direct stream: build the API client, fetch the item, record it in
 * the shared catalog under its composed ID, then ask for the stream URL.
 */
package app.mediaserver

import com.quavedex.flix.config.MediaServerConfig
import com.quavedex.flix.models.Video
import kotlinx.coroutines.withTimeoutOrNull

suspend fun MediaServerConfig.resolveStream(itemId: String, sourceId: String): Video.Server? {
    val api = MediaServerCatalog.create(this) ?: return null
    // Each step gets 4 seconds; a timeout or null returns null.
    val details = withTimeoutOrNull(4_000) { api.fetchItem(itemId, sourceId) } ?: return null
    MediaServerCatalog.catalog[details.composedId] = ResolvedItem(this, details)
    val stream = withTimeoutOrNull(4_000) { api.getStreamUrl(details) } ?: return null
    val title = details.title.ifBlank { name }
    return Video.Server(
        id      = details.composedId,
        name    = title,
        src     = stream.url,
        type    = "Direct",
        provider = name,
        isEmbed = false,
    )
}
