/*
 * Builds an OpenSubtitles REST search URL from an IMDb id and an optional season and episode, and
 * runs it on the IO dispatcher through the shared HTTP client. It maps the JSON array of results
 * to [Subtitle]s, ordered by download count. [download] then fetches one result's link and unpacks
 * the gzip data.
 */
package com.quavedex.flix.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import java.util.zip.GZIPInputStream

/** OpenSubtitles (REST search by IMDb id, gzip download); base address: [AppSetting.OPENSUBTITLES_URL]. */
object OpenSubtitles {
    /** One OpenSubtitles search result. */
    data class Subtitle(
        val languageName: String,
        val subDownloadsCnt: Int,
        val subFileName: String = "",
        val subDownloadLink: String = "",
    )

    /** Results for [imdbId] ("tt…"), with season/episode for an episode, in [language] ("eng"). */
    suspend fun search(imdbId: String, season: Int?, episode: Int?, language: String): List<Subtitle> =
        withContext(Dispatchers.IO) {
            /**
             * Trimming a trailing slash keeps the "/search" added below from doubling it.
             */
            val base = (AppSetting.OPENSUBTITLES_URL.get() ?: "https://rest.opensubtitles.org").trimEnd('/')
            /**
             * The segments go episode, IMDb id without "tt", season, then language; for example,
             * tt1234567 with season 1, episode 2 and "eng" gives
             * "/episode-2/imdbid-1234567/season-1/sublanguageid-eng".
             */
            val path = buildString {
                if (episode != null) append("/episode-$episode")
                append("/imdbid-${imdbId.removePrefix("tt")}")
                if (season != null) append("/season-$season")
                append("/sublanguageid-$language")
            }
            val request = Request.Builder().url("$base/search$path")
                .header("User-Agent", "TemporaryUserAgent").get().build()
            /**
             * use closes the response on every path, and an answer other than 2xx throws
             * IllegalStateException.
             */
            HttpClients.client().newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) error("OpenSubtitles search failed: HTTP ${resp.code}")
                val arr = JSONArray(resp.body?.string().orEmpty())
                (0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    // A missing or non-numeric count becomes 0, so that result sorts after every
                    // counted one.
                    Subtitle(
                        languageName = o.optString("LanguageName"),
                        subDownloadsCnt = o.optString("SubDownloadsCnt").toIntOrNull() ?: 0,
                        subFileName = o.optString("SubFileName"),
                        subDownloadLink = o.optString("SubDownloadLink"),
                    )
                }.sortedByDescending { it.subDownloadsCnt }
            }
        }

    /** The subtitle file's text (the link serves it gzip-compressed). */
    suspend fun download(subtitle: Subtitle): ByteArray = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(subtitle.subDownloadLink).get().build()
        HttpClients.client().newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) error("HTTP ${resp.code}")
            // A body that is not gzip data makes GZIPInputStream throw; otherwise the whole
            // unpacked file is read into memory.
            GZIPInputStream(resp.body!!.byteStream()).use { it.readBytes() }
        }
    }
}
