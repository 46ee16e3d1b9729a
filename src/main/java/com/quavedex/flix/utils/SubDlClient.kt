/*
 * Searches the SubDL subtitle API and downloads result files. search makes no request without an
 * API key and returns an empty list for a missing key, any error or no results alike. Service
 * builds the query URL, runs it through HttpClients.client(), and maps the JSON into Subtitle
 * values with absolute URLs. download fetches one Subtitle's url on the IO dispatcher and returns
 * its bytes or null.
 */
package com.quavedex.flix.utils

import java.net.HttpURLConnection
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONObject
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SubDL {
    /**
     * One Service lives as long as the object, but its base URLs are still read from settings on
     * each search.
     */
    private val service: Service = Service.build()

    suspend fun search(
        filmName: String,
        season: Int? = null,
        episode: Int? = null,
        languages: String,
        limit: Int = 30
    ): List<Subtitle> {
        // orEmpty treats a null setting like an empty one, so no request is sent without a key.
        if (AppSetting.SUBDL_API_KEY.get().orEmpty().isEmpty()) return emptyList()

        return try {
            val response = service.search(
                apiKey = AppSetting.SUBDL_API_KEY.get().orEmpty(),
                filmName = filmName,
                season = season,
                episode = episode,
                languages = languages,
                limit = limit
            )
            response.subtitles.orEmpty()
        } catch (e: Exception) {
            // Failures from URL building, the network or JSON parsing inside Service all end here
            // as an empty list.
            emptyList()
        }
    }

    suspend fun download(subtitle: Subtitle): ByteArray? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            // A null url becomes an empty string, which URL rejects; that exception is caught
            // below and gives null.
            val url = URL(subtitle.url.orEmpty())
            connection = url.openConnection() as HttpURLConnection
            connection.apply {
                // Allows 15 seconds for connecting and 15 more for each read.
                connectTimeout = 15000
                readTimeout = 15000
                requestMethod = "GET"
                connect()
            }

            // Only status 200 yields bytes; any other status returns null without reading the
            // body.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                // Reads the whole body into memory; use closes the stream afterwards.
                connection.inputStream.use { it.readBytes() }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Runs after success, non-200 and exceptions alike, releasing the connection.
            connection?.disconnect()
        }
    }

    /** One SubDL result; [url] is the absolute download address of its zip. */
    data class Subtitle(
        val url: String?,
        val releaseName: String?,
        val name: String?,
        val lang: String?,
        val language: String?,
    )

    class Response(val subtitles: List<Subtitle>?)

    /** SubDL's search API at [AppSetting.SUBDL_URL]; downloads at [AppSetting.SUBDL_DOWNLOAD_URL]. */
    class Service {
        // Read at each call, so a change of the setting applies to the next search
        private val baseUrl get() = AppSetting.SUBDL_URL.get() ?: "https://api.subdl.com/api/v1"
        private val downloadUrl get() = AppSetting.SUBDL_DOWNLOAD_URL.get() ?: "https://dl.subdl.com"

        suspend fun search(
            apiKey: String, filmName: String, season: Int?, episode: Int?, languages: String, limit: Int
        ): Response = withContext(Dispatchers.IO) {
            // trimEnd keeps a base ending in '/' from producing a double slash; season and episode
            // are added only when non-null, and an invalid base makes toHttpUrl throw.
            val url = "${baseUrl.trimEnd('/')}/subtitles".toHttpUrl().newBuilder()
                .addQueryParameter("api_key", apiKey)
                .addQueryParameter("film_name", filmName)
                .apply { season?.let { addQueryParameter("season_number", it.toString()) } }
                .apply { episode?.let { addQueryParameter("episode_number", it.toString()) } }
                .addQueryParameter("languages", languages)
                .addQueryParameter("subs_per_page", limit.toString())
                .build()
            // execute blocks, hence the IO context; the status is not checked, so a body that is
            // not a JSON object makes JSONObject throw into search's catch.
            HttpClients.client().newCall(Request.Builder().url(url).get().build()).execute().use { resp ->
                val body = JSONObject(resp.body?.string().orEmpty())
                // A missing subtitles array gives length 0, so the map never runs and arr!! is
                // never reached.
                val arr = body.optJSONArray("subtitles")
                Response((0 until (arr?.length() ?: 0)).map { i ->
                    val o = arr!!.getJSONObject(i)
                    // The API gives the zip's path ("/subtitle/…zip"), relative to the download host.
                    val path = o.optString("url")
                    // A path not starting with http is appended to the download host; for example,
                    // "/subtitle/a.zip" goes after the host with its trailing slash removed. Empty
                    // optional fields become null.
                    Subtitle(
                        url = if (path.startsWith("http")) path else downloadUrl.trimEnd('/') + path,
                        releaseName = o.optString("release_name").ifEmpty { null },
                        name = o.optString("name").ifEmpty { null },
                        lang = o.optString("lang").ifEmpty { null },
                        language = o.optString("language").ifEmpty { null },
                    )
                })
            }
        }

        companion object {
            /**
             * Each call returns a fresh Service, which keeps no state beyond the settings it reads
             * when used.
             */
            fun build() = Service()
        }
    }
}
