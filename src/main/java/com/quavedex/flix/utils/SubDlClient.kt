package com.quavedex.flix.utils

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SubDL {
    private val service: Service = Service.build()

    suspend fun search(
        filmName: String,
        season: Int? = null,
        episode: Int? = null,
        languages: String,
        limit: Int = 30
    ): List<Subtitle> {
        // Without an API key no request is made. An empty result can mean no key, no matches or a
        // failed request.
        if (AppSettings.SUBDL_API_KEY.stringValue().orEmpty().isEmpty()) return emptyList()

        return try {
            val response = service.search(
                apiKey = AppSettings.SUBDL_API_KEY.stringValue().orEmpty(),
                filmName = filmName,
                season = season,
                episode = episode,
                languages = languages,
                limit = limit
            )
            response.subtitles.orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun download(subtitle: Subtitle): ByteArray? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            // A null url becomes an empty string, which fails in URL() and returns null through
            // the catch.
            val url = URL(subtitle.url.orEmpty())
            connection = url.openConnection() as HttpURLConnection
            connection.apply {
                connectTimeout = 15000
                readTimeout = 15000
                requestMethod = "GET"
                connect()
            }

            // Any status other than 200 yields null. A successful body is read into memory whole.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.use { it.readBytes() }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // This runs on every path, including failures after connect().
            connection?.disconnect()
        }
    }
}
