package com.quavedex.flix.utils

import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.providers.objects
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Age ratings for [ParentalFilter] from TMDB's web API (the config's metadata.tmdb_url and
 * tmdb_api_key, as [com.quavedex.flix.providers.TmdbProvider] uses them): a movie's release-date
 * certifications, a tv show's content ratings, found by TMDB id or by a title (and year) search.
 * The rating is that of the language's country ("de" → DE, "pt-BR" → BR, "en" → US), else the US one.
 * Ratings found are kept in a file of the cache folder, so "Clear cache" forgets them.
 */
object TmdbRepository {
    @Volatile
    var loaded = false
        private set

    private val ratings = ConcurrentHashMap<String, Int>()
    private val file: File get() = File(QuaveDexApp.instance.cacheDir, "tmdb_age_ratings.json")

    /** The lettered ratings by the age they allow; others are read by their number ("12", "PG-13", "TV-14", "FSK 16"). */
    private val lettered = mapOf(
        "G" to 0, "U" to 0, "L" to 0, "TV-Y" to 0, "TV-G" to 0,
        "PG" to 10, "TV-PG" to 10, "R" to 17, "TV-MA" to 17, "NC-17" to 18,
    )

    /** Reads the ratings kept by earlier runs; does file work, so callers run it off the main thread. */
    fun loadCache() {
        val json = runCatching { JSONObject(file.readText()) }.getOrNull()
        json?.keys()?.forEach { key -> ratings[key] = json.getInt(key) }
        loaded = true
    }

    /** Null when TMDB has no rating for the movie in the language's country or the US, or does not know the id. */
    suspend fun getMovieById(id: Int, language: String?): Int? = rating(false, id, language)

    suspend fun getShowById(id: Int, language: String?): Int? = rating(true, id, language)

    /** The rating of TMDB's first search hit for [title] (in [year] when given); null without a hit. */
    suspend fun findMovieByTitle(title: String, year: Int?, language: String?): Int? =
        search(false, title, year, language)?.let { getMovieById(it, language) }

    suspend fun findShowByTitle(title: String, year: Int?, language: String?): Int? =
        search(true, title, year, language)?.let { getShowById(it, language) }

    private suspend fun rating(tv: Boolean, id: Int, language: String?): Int? {
        val country = country(language)
        val key = "${if (tv) "t" else "m"}|$id|$country"
        ratings[key]?.let { return it }
        val results = get(if (tv) "/tv/$id/content_ratings" else "/movie/$id/release_dates", language, emptyMap())
            ?.optJSONArray("results") ?: return null
        val age = (ageIn(results, country, tv) ?: ageIn(results, "US", tv)) ?: return null
        ratings[key] = age
        synchronized(this) { file.writeText(JSONObject(ratings as Map<*, *>).toString()) }
        return age
    }

    /** The lowest certification age [country] gives the title (a movie has one per release); null for none. */
    private fun ageIn(results: JSONArray, country: String, tv: Boolean): Int? {
        val entry = objects(results).firstOrNull { it.optString("iso_3166_1") == country } ?: return null
        val certifications = if (tv) listOf(entry.optString("rating"))
        else objects(entry.optJSONArray("release_dates")).map { it.optString("certification") }
        return certifications.mapNotNull(::ageOf).minOrNull()
    }

    private fun ageOf(certification: String): Int? {
        val text = certification.trim().uppercase()
        return lettered[text] ?: Regex("\\d+").find(text)?.value?.toInt()
    }

    private fun country(language: String?): String {
        val tag = language.orEmpty().trim()
        return when {
            tag.contains('-') -> tag.substringAfter('-').uppercase()
            tag.isEmpty() || tag.equals("en", true) -> "US"
            else -> tag.uppercase()
        }
    }

    private suspend fun search(tv: Boolean, title: String, year: Int?, language: String?): Int? {
        val params = mapOf("query" to title) +
            (if (year != null) mapOf((if (tv) "first_air_date_year" else "year") to year.toString()) else emptyMap())
        val hit = get(if (tv) "/search/tv" else "/search/movie", language, params)
            ?.optJSONArray("results")?.optJSONObject(0) ?: return null
        return hit.optInt("id").takeIf { it > 0 }
    }

    /** One TMDB call; null when TMDB answers 404. Throws without a config naming TMDB, and on any other failure. */
    private suspend fun get(path: String, language: String?, params: Map<String, String>): JSONObject? =
        withContext(Dispatchers.IO) {
            val config = RemoteConfigStore.cached() ?: throw IOException("TMDB: no panel config")
            val url = (config.tmdbUrl.trimEnd('/') + path).toHttpUrlOrNull()?.newBuilder()
                ?: throw IOException("TMDB: the config names no valid address")
            url.addQueryParameter("api_key", config.tmdbApiKey)
            if (!language.isNullOrBlank()) url.addQueryParameter("language", language)
            for ((k, v) in params) url.addQueryParameter(k, v)
            val request = Request.Builder().url(url.build()).get().build()
            HttpClients.client().newCall(request).execute().use { resp ->
                if (resp.code == 404) return@withContext null
                if (!resp.isSuccessful) throw IOException("TMDB $path: HTTP ${resp.code}")
                JSONObject(resp.body.string())
            }
        }
}
