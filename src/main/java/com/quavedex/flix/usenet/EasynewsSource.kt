/*
 * Turns a movie or episode into a list of playable servers by querying a Usenet search service
 * with credentials from the cached remote config. buildServers reads the config, builds a Basic
 * auth header and a search query, and runs one blocking GET on the IO dispatcher. It then maps the
 * JSON rows into Video.Server entries, each with a download link, a quality label and a size
 * label. Missing config, network errors and bad JSON all yield an empty list instead of an
 * exception. authHeader rebuilds the same header from the same config, and isEasynewsServer
 * recognises results by their id prefix.
 */
package com.quavedex.flix.usenet

import android.net.Uri
import android.util.Base64
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

object EasynewsSource {

    /**
     * The loop stops as soon as the list reaches this many servers.
     */
    private const val MAX_SERVERS = 20
    private const val SEARCH = "https://members.easynews.com/2.0/search/solr-search/advanced"

    suspend fun buildServers(videoType: Video.Type): List<Video.Server> = withContext(Dispatchers.IO) {
        val cfg = RemoteConfigStore.cached() ?: return@withContext emptyList()
        if (!cfg.usenetEnabled) return@withContext emptyList()
        val user = cfg.easynewsUsername
        val pass = cfg.easynewsPassword
        if (user.isBlank() || pass.isBlank()) return@withContext emptyList()
        val auth = "Basic " + Base64.encodeToString(
            (user + ":" + pass).toByteArray(), Base64.NO_WRAP
        )

        // Movies search on the title plus the first four characters of the release date, with no
        // name filter, and blank parts are dropped. Episodes search on the show title plus a
        // padded code, so season 1 episode 2 gives "Show S01E02", and they also get a regex that
        // rechecks each file name.
        val (query, nameMatcher) = when (videoType) {
            is Video.Type.Movie -> {
                val bits = listOf(videoType.title, videoType.releaseDate.orEmpty().take(4))
                    .filter { it.isNotBlank() }
                bits.joinToString(" ") to null
            }
            is Video.Type.Episode -> {
                val s = videoType.season.number
                val e = videoType.number
                val q = videoType.tvShow.title + " " + "S%02dE%02d".format(Locale.US, s, e)
                // Accepts file names tagged either "S01E02" style or "1x02" style
                val re = Regex("\\bs0*$s[ ._-]?e0*$e\\b|\\b${s}x0*$e\\b", RegexOption.IGNORE_CASE)
                q to re
            }
        }
        // A movie with a blank title and a blank date ends up here, before any request is made.
        if (query.isBlank()) return@withContext emptyList()

        val url = SEARCH.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("st", "adv")
            ?.addQueryParameter("sb", "1")
            ?.addQueryParameter("fex", "mkv,mp4,avi")
            ?.addQueryParameter("fty[]", "VIDEO")
            ?.addQueryParameter("spamf", "1")
            ?.addQueryParameter("u", "1")
            ?.addQueryParameter("gps", query)
            ?.addQueryParameter("sS", "3")
            ?.addQueryParameter("pby", "100")
            ?.addQueryParameter("pno", "1")
            ?.addQueryParameter("s1", "dsize")
            ?.addQueryParameter("s1d", "-")
            ?.build() ?: return@withContext emptyList()

        // A thrown exception and a null body both collapse to an empty result.
        val body = try {
            val req = Request.Builder().url(url)
                .header("Authorization", auth)
                .get().build()
            HttpClients.client().newCall(req).execute().use { it.body?.string() }
        } catch (_: Exception) { null } ?: return@withContext emptyList()
        if (body.isBlank()) return@withContext emptyList()

        val json = try { JSONObject(body) } catch (_: Exception) { return@withContext emptyList() }
        // Each of these fields falls back to a fixed default when the answer leaves it blank, so a
        // link can still be built.
        val downUrl = json.optString("downURL").ifBlank { "https://members.easynews.com/dl" }
        val farm = json.optString("dlFarm").ifBlank { "auto" }
        val port = json.optString("dlPort").ifBlank { "443" }
        val data = json.optJSONArray("data") ?: return@withContext emptyList()

        val out = mutableListOf<Video.Server>()
        try {
            for (i in 0 until data.length()) {
                val row = data.optJSONObject(i) ?: continue
                // A row is kept only if it is typed VIDEO and has none of the passwd, password or
                // virus flags set.
                if (!row.optString("type").equals("VIDEO", ignoreCase = true)) continue
                if (row.optBoolean("passwd", false) || row.optBoolean("password", false) ||
                    row.optBoolean("virus", false)) continue
                // Each field is read from its numeric key first and from its named key second.
                // Rows that lack any of the three fields are dropped.
                val hash = row.optString("0").ifBlank { row.optString("hash") }
                val ext = row.optString("2").ifBlank { row.optString("extension") }
                val fn = row.optString("10").ifBlank { row.optString("fn") }
                if (hash.isBlank() || ext.isBlank() || fn.isBlank()) continue
                // Only episodes carry a matcher, so movie rows are never filtered by name.
                if (nameMatcher != null && !nameMatcher.containsMatchIn(fn)) continue

                val postHash = hash + ext
                val encodedName = Uri.encode(fn)
                // The extension is appended twice, once to the hash and once after the encoded
                // file name: hash "abc" with ext ".mkv" gives ".../443/abc.mkv/<name>.mkv" (the
                // answer's download port).
                val link = "$downUrl/$farm/$port/$postHash/$encodedName$ext"
                // rawSize wins, size is the fallback, and 0 means the size is unknown.
                val sizeBytes = row.optLong("rawSize", row.optLong("size", 0L))
                val id = "easynews:$hash"
                val quality = qualityLabel(row.optString("fullres"), fn)
                // For example, 1610612736 bytes gives "1.5GB". With no size, the row's "4" field
                // is used as it stands, or null if it is blank.
                val speedLabel = if (sizeBytes > 0) humanSize(sizeBytes) else row.optString("4").ifBlank { null }

                out += Video.Server(
                    id = id,
                    name = fn,
                    src = link,
                    quality = quality,
                    speed = speedLabel,
                    hostname = "Easynews",
                    needsPlaywright = true
                )
                if (out.size >= MAX_SERVERS) break
            }
        } catch (_: Exception) {
            return@withContext emptyList()
        }
        out
    }

    /**
     * Uses binary units: 1 GiB or more shows one decimal in GB, and anything smaller shows whole
     * MB, so 524288000 bytes gives "500MB".
     */
    private fun humanSize(bytes: Long): String {
        val gb = bytes.toDouble() / (1024L * 1024L * 1024L)
        return if (gb >= 1.0) "%.1fGB".format(Locale.US, gb)
        else "%.0fMB".format(Locale.US, bytes.toDouble() / (1024L * 1024L))
    }

    /**
     * The height after an "x" in fullres ("1920x1080" gives 1080) is checked before the name hints
     * at each tier. So "1920 x 800" gives 800, which becomes 1080p only if the name contains
     * "1080" and 720p otherwise. If nothing matches, the label is "HD".
     */
    private fun qualityLabel(fullres: String, name: String): String {
        val res = Regex("x\\s*(\\d{3,4})").find(fullres)?.groupValues?.get(1)?.toIntOrNull()
        val hay = name.lowercase(Locale.US)
        return when {
            res != null && res >= 1600 -> "4K"
            hay.contains("2160") || hay.contains("4k") || hay.contains("uhd") -> "4K"
            res != null && res >= 850 -> "1080p"
            hay.contains("1080") -> "1080p"
            res != null && res >= 600 -> "720p"
            hay.contains("720") -> "720p"
            hay.contains("480") -> "480p"
            else -> "HD"
        }
    }

    /**
     * Relies on the "easynews:" id prefix that buildServers assigns.
     */
    fun isEasynewsServer(server: Video.Server): Boolean =
        server.id.startsWith("easynews:")

    /**
     * Uses the same gating as buildServers and returns null when usenet is disabled or a
     * credential is blank.
     */
    fun authHeader(): Map<String, String>? {
        val cfg = RemoteConfigStore.cached() ?: return null
        if (!cfg.usenetEnabled) return null
        if (cfg.easynewsUsername.isBlank() || cfg.easynewsPassword.isBlank()) return null
        val auth = "Basic " + Base64.encodeToString(
            (cfg.easynewsUsername + ":" + cfg.easynewsPassword).toByteArray(), Base64.NO_WRAP)
        return mapOf("Authorization" to auth)
    }
}
