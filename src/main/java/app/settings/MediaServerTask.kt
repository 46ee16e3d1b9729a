/*
 * Runs one background job picked by kind, and the roles of receiver and payload change with it.
 * For kinds 0 and 1, receiver is the settings fragment and payload the content to write. For kind
 * 2, receiver is the EmbyClient and payload a JSON string. For any other kind, payload is the
 * EmbyClient and receiver is not read. The result is a File, Unit or a List of MediaServerItem,
 * and a wrong argument type fails the cast with ClassCastException; BackupExportCoroutine passes
 * its kind and casts the result to File.
 */
package app.settings

import android.util.Log
import app.mediaserver.ItemKind
import app.mediaserver.EmbyClient
import app.mediaserver.MediaServerItem
import com.quavedex.flix.fragments.settings.SettingsTvFragment
import com.quavedex.flix.utils.HttpClients
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File

/**
 * Background work for the settings screen and the Jellyfin/Emby client, chosen
 * by [kind]: 0 writes a string and 1 a byte array to a file under the
 * fragment's backup directory, 2 posts a JSON body to the media server, and
 * any other kind searches the server library for movies and series.
 */
internal class MediaServerTask(
    private val kind: Int,
    private val receiver: Any?,
    private val target: String,
    private val payload: Any?,
) {
    suspend fun run(): Any? {
        when (kind) {
            // Writes the string payload to [target] under the backup directory
            // and returns the written File.
            0 -> {
                val f = File((receiver as SettingsTvFragment).getBackupDir(), target)
                // Creates any directories that target names under the backup directory; the mkdirs
                // result is ignored, so a failure shows up as an exception from the write.
                f.getParentFile()?.mkdirs()
                // writeText replaces an existing file of the same name and encodes the text as
                // UTF-8.
                f.writeText(payload as String)
                return f
            }
            // Same directory prep, writing the byte payload; returns the File.
            1 -> {
                val f = File((receiver as SettingsTvFragment).getBackupDir(), target)
                f.getParentFile()?.mkdirs()
                f.writeBytes(payload as ByteArray)
                return f
            }
            // Fire-and-forget JSON POST carrying the X-Emby-Token/Authorization
            // headers; response closed, failures only warned.
            2 -> {
                val client = receiver as EmbyClient
                val config = client.config
                // The target is appended to config.url with no separator added, so the slash
                // between them must come from one of the two; an unparsable result returns Unit
                // without sending anything.
                val url = (config.url + target).toHttpUrlOrNull() ?: return Unit
                val body = (payload as String).toRequestBody(JSON_MEDIA)
                val request = Request.Builder()
                    .url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("X-Emby-Token", config.token)
                    .addHeader("Authorization", "MediaBrowser Token=\"${config.token}\"")
                    .post(body)
                    .build()
                try {
                    // execute blocks the calling thread until the response arrives; the response
                    // is closed at once so its connection is released, and its status code is
                    // never read.
                    HttpClients.client().newCall(request).execute().close()
                } catch (e: Throwable) {
                    Log.w("JfEmbyClient", "POST $target failed: ${e.message}")
                }
                return Unit
            }
            else -> {
                // Library search for [target]: GET with searchTerm/IncludeItemTypes/
                // Recursive/Limit/Fields/EnableImageTypes params; a blank query,
                // a failed request or an unreadable response gives an empty list.
                val client = payload as EmbyClient
                val config = client.config
                var result: List<MediaServerItem> = emptyList()
                if (target.isNotBlank()) {
                    // An empty user id falls back to the global /Items endpoint instead of the
                    // per-user one.
                    val base = client.sanitizedUserId()
                        .let { if (it.isNotEmpty()) "/Users/" + it + "/Items" else "/Items" }
                    val gbf = mapOf(
                        "searchTerm" to target,
                        "IncludeItemTypes" to "Movie,Series",
                        "Recursive" to "true",
                        "Limit" to "24",
                        "Fields" to "Overview,Genres,ProductionYear,CommunityRating,RunTimeTicks",
                        "EnableImageTypes" to "Primary,Backdrop",
                    )
                    client.getJson(base, gbf)?.let { body ->
                        val items = try { JSONObject(body).optJSONArray("Items") } catch (_: Throwable) { null }
                        if (items != null) {
                            val list = ArrayList<MediaServerItem>()
                            for (i in 0 until items.length()) {
                                // Entries without an Id or Name, or whose Type is neither Movie
                                // nor Series, are skipped rather than failing the whole search.
                                val o = items.optJSONObject(i) ?: continue
                                val id = o.optString("Id"); if (id.isEmpty()) continue
                                val name = o.optString("Name"); if (name.isEmpty()) continue
                                val kind = when (o.optString("Type")) {
                                    "Movie" -> ItemKind.MOVIE
                                    "Series" -> ItemKind.SERIES
                                    else -> continue
                                }
                                val ticks = o.optLong("RunTimeTicks", 0)
                                val runtimeMs = if (ticks > 0) ticks / 10_000 else 0L
                                val genres = o.optJSONArray("Genres")?.let { a ->
                                    (0 until a.length()).map { ix -> a.optString(ix) }.filter { it.isNotBlank() }
                                } ?: emptyList()
                                list.add(
                                        MediaServerItem(
                                            serverItemId = id,
                                            composedId = "ms:${config.type}:${config.id}:$id",
                                            type = kind,
                                            title = name,
                                            year = o.optInt("ProductionYear", 0).takeIf { it > 0 },
                                            overview = o.optString("Overview").takeIf { it.isNotBlank() },
                                            poster = client.buildImageUrl(id, "Primary"),
                                            banner = client.buildImageUrl(id, "Backdrop"),
                                            rating = o.optDouble("CommunityRating", 0.0)
                                                .takeIf { !it.isNaN() && it > 0 },
                                            runtimeMinutes = runtimeMs.takeIf { it > 0 }?.let { (it / 60_000).toInt() },
                                            genres = genres,
                                            providerLabel = config.name,
                                            positionMs = 0L,
                                            durationMs = runtimeMs,
                                        )
                                )
                            }
                            result = list
                        }
                    }
                }
                return result
            }
        }
    }

    companion object {
        /**
         * Parsed once and shared by every POST; toMediaTypeOrNull gives null only for a malformed
         * string, and toRequestBody accepts a null type.
         */
        private val JSON_MEDIA = "application/json; charset=utf-8".toMediaTypeOrNull()
    }

}
