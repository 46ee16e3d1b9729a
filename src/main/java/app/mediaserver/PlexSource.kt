/*
 * Talks to a Plex Media Server over HTTP to carry out the MediaServerApi operations. requestJson
 * builds the URL, sends the token header and returns the body text or null; metadata unwraps
 * MediaContainer.Metadata, and toItem maps each entry. So a fetch is one GET followed by the same
 * parsing, and a failure at any step surfaces as null or an empty list rather than an exception.
 * The blocking work runs on Dispatchers.IO. Playback reports go through TimelineReporter, and
 * stream lookups go through MediaFetcher.
 */
package app.mediaserver

import android.util.Log
import com.quavedex.flix.config.MediaServerConfig
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** Plex Media Server client: JSON answers (`Accept: application/json`), the token in `X-Plex-Token`. */
class PlexSource(val config: MediaServerConfig) : MediaServerApi {

    /** GET [path] with [params]; null for an unparsable URL, a non-2xx status, a blank body or any exception. */
    fun requestJson(path: String, params: Map<String, String>): String? {
        // addQueryParameter encodes each parameter; a base URL and path that do not parse return
        // null before any request is sent.
        val url = "${config.url}$path".toHttpUrlOrNull()?.newBuilder()
            ?.apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }?.build() ?: return null
        // execute() blocks, so callers run this on the IO dispatcher; use closes the response
        // after the body is read.
        return try {
            HttpClients.client().newCall(
                Request.Builder().url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("X-Plex-Token", config.token)
                    .get().build()
            ).execute().use { res -> if (res.isSuccessful) res.body?.string()?.takeIf { it.isNotBlank() } else null }
        } catch (e: Exception) {
            // Only the exception message is logged, and the failure becomes null, the same as a
            // non-2xx status or a blank body.
            Log.w("PlexSource", "GET $path failed: ${e.message}")
            null
        }
    }

    /** Image URL of a thumb/art path; the token in the query authorises it. */
    fun imageUrl(path: String): String =
        "${config.url}$path${if (path.contains("?")) "&" else "?"}X-Plex-Token=${config.token}"

    /**
     * A null body, non-JSON text, or JSON without MediaContainer.Metadata gives an empty list;
     * elements that are not objects are skipped.
     */
    private fun metadata(body: String?): List<JSONObject> {
        val array = runCatching { JSONObject(body ?: return emptyList()).optJSONObject("MediaContainer")?.optJSONArray("Metadata") }
            .getOrNull() ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    /** A Plex movie or show entry as an item; null without ratingKey or title, or of another type. */
    private fun JSONObject.toItem(): MediaServerItem? {
        // type is checked first: episodes count as SERIES, and any other type is rejected.
        val type = when (optString("type")) {
            "movie" -> ItemKind.MOVIE
            "show", "episode" -> ItemKind.SERIES
            else -> return null
        }
        val ratingKey = optString("ratingKey").ifEmpty { return null }
        val title = optString("title").ifEmpty { return null }
        // The duration is in milliseconds; for example, 5,400,000 gives 90 runtime minutes, and a
        // missing duration gives 0 and no runtime.
        val duration = optLong("duration", 0L)
        // A missing Genre array is treated as empty.
        val genres = optJSONArray("Genre") ?: JSONArray()
        // The composed id always uses the segment plex rather than config.type, and a missing
        // viewOffset gives position 0.
        return MediaServerItem(
            serverItemId = ratingKey,
            composedId = "ms:plex:${config.id}:$ratingKey",
            type = type,
            title = title,
            year = optInt("year", 0).takeIf { it > 0 },
            overview = optString("summary").ifBlank { null },
            poster = optString("thumb").ifBlank { null }?.let { imageUrl(it) },
            banner = optString("art").ifBlank { null }?.let { imageUrl(it) },
            rating = optDouble("rating", 0.0).takeIf { !it.isNaN() && it > 0 },
            runtimeMinutes = duration.takeIf { it > 0 }?.let { (it / 60_000L).toInt() },
            genres = (0 until genres.length()).mapNotNull { genres.optJSONObject(it)?.optString("tag")?.ifBlank { null } },
            providerLabel = config.name,
            positionMs = optLong("viewOffset", 0L),
            durationMs = duration,
        )
    }

    /**
     * Only the first Metadata entry is used; no entry, or a rejected one, gives null.
     */
    override suspend fun fetchLibrary(itemId: String): MediaServerItem? = withContext(Dispatchers.IO) {
        metadata(requestJson("/library/metadata/$itemId", emptyMap())).firstOrNull()?.toItem()
    }

    override suspend fun fetchItems(parentId: String, type: String?): List<MediaServerItem> = withContext(Dispatchers.IO) {
        // The type is sent as a query parameter only when one is given.
        metadata(requestJson("/library/sections/$parentId/all", type?.let { mapOf("type" to it) } ?: emptyMap()))
            .mapNotNull { it.toItem() }
    }

    override suspend fun fetchDetails(itemId: String): MediaServerDetails? = withContext(Dispatchers.IO) {
        // This is the same request as fetchLibrary. The cast comes from the Role tags, and the
        // single studio field becomes a one-element list or an empty one.
        val json = metadata(requestJson("/library/metadata/$itemId", emptyMap())).firstOrNull() ?: return@withContext null
        val item = json.toItem() ?: return@withContext null
        val roles = json.optJSONArray("Role") ?: JSONArray()
        MediaServerDetails(
            item,
            (0 until roles.length()).mapNotNull { roles.optJSONObject(it)?.optString("tag")?.ifBlank { null } },
            listOfNotNull(json.optString("studio").ifBlank { null }),
        )
    }

    override suspend fun fetchSections(): List<MediaSection> = withContext(Dispatchers.IO) {
        // A failed request is replaced with empty JSON, which has no Directory, so the result is
        // an empty list.
        val dirs = runCatching {
            JSONObject(requestJson("/library/sections", emptyMap()) ?: "{}").optJSONObject("MediaContainer")?.optJSONArray("Directory")
        }.getOrNull() ?: JSONArray()
        (0 until dirs.length()).mapNotNull { i ->
            val d = dirs.optJSONObject(i) ?: return@mapNotNull null
            // Plex sections use key as their id, and entries with no key are dropped.
            MediaSection(d.optString("key").ifEmpty { return@mapNotNull null }, d.optString("title"), d.optString("type").ifBlank { null }, config.name)
        }
    }

    /** Plex timeline states: playing (start), paused, stopped. */
    override suspend fun reportProgress(itemId: String, positionMs: Long, durationMs: Long, state: PlaybackState) {
        // STARTED becomes playing; PAUSED and STOPPED become paused and stopped by lowercasing
        // their names.
        val plexState = if (state == PlaybackState.STARTED) "playing" else state.name.lowercase()
        withContext(Dispatchers.IO) {
            // The reporter runs as a coroutineScope block on IO, so this function returns only
            // after the reporter has finished.
            coroutineScope(TimelineReporter(this@PlexSource, itemId, plexState, positionMs, durationMs, null) as suspend CoroutineScope.() -> Any?)
        }
    }

    /**
     * Only an item of this server's own config is fetched; any other sourceId gives null without a
     * request.
     */
    override suspend fun fetchItem(itemId: String, sourceId: String): MediaServerItem? =
        if (sourceId == config.id) fetchLibrary(itemId) else null

    override suspend fun getStreamUrl(item: MediaServerItem): StreamHandle? = withContext(Dispatchers.IO) {
        // MediaFetcher resolves the stream from the item's serverItemId, and its result is cast to
        // StreamHandle?.
        MediaFetcher(this@PlexSource, 1, item.serverItemId).run() as StreamHandle?
    }
}
