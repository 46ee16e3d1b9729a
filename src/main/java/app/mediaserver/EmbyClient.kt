/*
 * Talks to an Emby-style media server for one config. Every read goes through getJson, which
 * builds the URL from config.url, a path and query parameters, sends the token in two headers, and
 * returns the body text or null. The suspend overrides move that blocking call onto Dispatchers.IO
 * and turn the JSON into items, details or sections, falling back to null or an empty list.
 * Playback progress is posted as JSON, and failures there are only logged.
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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class EmbyClient(val config: MediaServerConfig) : MediaServerApi {

    /**
     * Blocks on execute(), so it must run off the main thread, as the fetch methods here arrange.
     * Returns null for an unparsable URL, a non-2xx status, a blank body or any exception.
     */
    fun getJson(path: String, params: Map<String, String>): String? {
        val httpUrl = "${config.url}$path".toHttpUrlOrNull() ?: return null
        val urlBuilder = httpUrl.newBuilder()
            .apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }
        return try {
            val response = HttpClients.client().newCall(
                Request.Builder().url(urlBuilder.build())
                    .addHeader("Accept", "application/json")
                    .addHeader("X-Emby-Token", config.token)
                    .addHeader("Authorization", "MediaBrowser Token=\"${config.token}\"")
                    .get().build()
            ).execute()
            response.use { res ->
                if (res.isSuccessful) res.body?.string()?.takeIf { it.isNotBlank() } else null
            }
        } catch (e: Exception) {
            Log.w("JfEmbyClient", "GET $path failed: ${e.message}")
            null
        }
    }

    override suspend fun fetchLibrary(itemId: String): MediaServerItem? = withContext(Dispatchers.IO) {
        getJson("/Items/$itemId", mapOf(
            "api_key" to config.token,
            "Fields" to "Overview,Genres,ProductionYear,RunTimeTicks,CommunityRating,OfficialRating,Status,EndDate,ImageTags"
        ))?.parseMediaItem(config)
    }

    override suspend fun fetchItems(parentId: String, type: String?): List<MediaServerItem> = withContext(Dispatchers.IO) {
        val json = getJson("/Items", buildMap {
            put("api_key", config.token)
            // UserId is sent only when sanitizedUserId accepts the configured ID; otherwise the
            // query goes without it.
            sanitizedUserId().takeIf { it.isNotEmpty() }?.let { put("UserId", it) }
            put("ParentId", parentId); put("Recursive", "true"); put("Fields", "Overview,Genres")
            type?.let { put("IncludeItemTypes", it) }
        })
        // A null response, or a null from the Items lookup, yields an empty list.
        json?.jsonArrayData("Items")?.toMediaItems(config) ?: emptyList()
    }

    override suspend fun fetchDetails(itemId: String): MediaServerDetails? = withContext(Dispatchers.IO) {
        val json = getJson("/Items/$itemId", mapOf(
            "api_key" to config.token,
            "Fields" to "Overview,Genres,MediaSources,People,Studios,ProductionYear,RunTimeTicks,CommunityRating,OfficialRating"
        )) ?: return@withContext null
        json.parseMediaDetails(config)
    }

    override suspend fun reportProgress(itemId: String, positionMs: Long, durationMs: Long, state: PlaybackState) {
        // Only PAUSED maps to the progress endpoint; all three states send the same body,
        // differing only in IsPaused.
        val endpoint = when (state) {
            PlaybackState.STARTED -> "/Sessions/Playing"; PlaybackState.PAUSED -> "/Sessions/Playing/Progress"
            PlaybackState.STOPPED -> "/Sessions/Playing/Stopped"
        }
        // Playback position is sent in ticks of 100 ns.
        val body = JSONObject().apply { put("ItemId", itemId); put("PositionTicks", positionMs * 10000); put("IsPaused", state == PlaybackState.PAUSED); put("PlayMethod", "DirectStream") }.toString()
        withContext(Dispatchers.IO) {
            try {
                // The response is closed at once since its content is not read; errors are logged
                // and swallowed, so callers get no failure signal.
                HttpClients.client().newCall(
                    Request.Builder().url("${config.url}$endpoint")
                        .addHeader("X-Emby-Token", config.token)
                        .post(body.toRequestBody("application/json".toMediaType()))
                        .build()
                ).execute().close()
            } catch (e: Exception) {
                Log.w("JfEmbyClient", "POST $endpoint failed: ${e.message}")
            }
        }
    }

    /**
     * Only this server's config.id is served; any other sourceId returns null without a network
     * call.
     */
    override suspend fun fetchItem(itemId: String, sourceId: String): MediaServerItem? =
        if (sourceId == config.id) fetchLibrary(itemId) else null

    override suspend fun getStreamUrl(item: MediaServerItem): StreamHandle? =
        coroutineScope(StreamUrlCoroutine(item.serverItemId, null, this) as suspend CoroutineScope.() -> StreamHandle?)

    override suspend fun fetchSections(): List<MediaSection> = withContext(Dispatchers.IO) {
        val json = getJson("/Library/MediaFolders", mapOf("api_key" to config.token))
        json?.jsonArrayData("Items")?.toMediaSections(config) ?: emptyList()
    }

    /** Returns the user ID without dashes if it is 32 hex digits, empty string otherwise. */
    fun sanitizedUserId(): String {
        val clean = config.userId.replace("-", "")
        // For example, a 36-character dashed ID shrinks to 32 hex digits and is kept, while one
        // containing 'g' becomes empty.
        return if (clean.length == 32 && clean.all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' })
            clean else ""
    }

    /**
     * The token travels in the query string; quality is fixed at 90.
     */
    fun buildImageUrl(itemId: String, imageType: String) =
        "${config.url}/Items/$itemId/Images/$imageType?api_key=${config.token}&quality=90"
}
