package com.quavedex.flix.providers

import android.net.Uri
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * A streaming site, read from its pages under [baseUrl], each a JSON document: "home" (rows of
 * titles), "movies?page=N" and "series?page=N" (one page of a list), "search?q=<query>&page=N" (the titles
 * whose title holds the query), "genre/<name>?page=N" (the genre with its titles), "film/<id>" (a movie with its
 * servers), "serie/<id>" (a show with its seasons), "serie/<id>/<season>" (the season's episodes,
 * each with its id "<id>/<season>/<episode>") and "serie/<episode id>" (the episode with its servers).
 */
abstract class SiteProvider(final override val name: String) : Provider {
    /** The site's address, ending in "/"; "" while the provider list names none. */
    abstract val baseUrl: String

    override suspend fun getHome(): List<Category> =
        objects(page("home")?.optJSONArray("rows")).map { Category(it.optString("name"), titles(it)) }

    override suspend fun getMovies(page: Int): List<Movie> = titles(page("movies?page=$page")).filterIsInstance<Movie>()

    override suspend fun getTvShows(page: Int): List<TvShow> = titles(page("series?page=$page")).filterIsInstance<TvShow>()

    override suspend fun search(query: String, page: Int): List<Show> = titles(page("search?q=${Uri.encode(query)}&page=$page"))

    /** The genre [id] (the site's genres are their names, as its titles list them); null for one the site doesn't know. */
    override suspend fun getGenre(id: String, page: Int): Genre? =
        page("genre/${Uri.encode(id)}?page=$page")?.let { Genre(id, it.optString("name"), titles(it)) }

    override suspend fun getMovie(id: String): Movie? = page("film/$id")?.let { movie(it) }

    override suspend fun getTvShow(id: String): TvShow? {
        val json = page("serie/$id") ?: return null
        return tvShow(json).apply {
            val show = this
            seasons = objects(json.optJSONArray("seasons")).map {
                val number = it.optInt("number")
                Season("$id/$number", number, it.optString("title").ifBlank { null }, tvShow = show)
            }
        }
    }

    override suspend fun getEpisodesBySeason(seasonId: String): List<Episode> =
        objects(page("serie/$seasonId")?.optJSONArray("episodes")).map {
            Episode(it.optString("id"), it.optInt("number"), it.optString("title").ifBlank { null },
                overview = it.optString("overview").ifBlank { null })
        }

    /** The servers of the movie's page ("film/<id>") or of the episode's ("serie/<id>"). */
    override suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> {
        val path = if (videoType is Video.Type.Movie) "film/$id" else "serie/$id"
        return objects(page(path)?.optJSONArray("servers")).map {
            val url = it.optString("url")
            Video.Server(id = url, name = it.optString("name"), src = url,
                quality = it.optString("quality").ifBlank { null }, provider = name)
        }
    }

    private fun titles(json: JSONObject?): List<Show> =
        objects(json?.optJSONArray("titles")).map { if (it.optString("type") == "movie") movie(it) else tvShow(it) }

    private fun movie(json: JSONObject) = Movie(
        id = json.optString("id"), title = json.optString("title"), overview = text(json, "overview"),
        released = text(json, "released"), rating = json.optDouble("rating").takeIf { !it.isNaN() },
        poster = text(json, "poster"), banner = text(json, "banner"), providerName = name, genres = genres(json),
    )

    private fun tvShow(json: JSONObject) = TvShow(
        id = json.optString("id"), title = json.optString("title"), overview = text(json, "overview"),
        released = text(json, "released"), rating = json.optDouble("rating").takeIf { !it.isNaN() },
        poster = text(json, "poster"), banner = text(json, "banner"), providerName = name, genres = genres(json),
    )

    private fun text(json: JSONObject, field: String): String? = json.optString(field).takeIf { it.isNotBlank() }

    private fun genres(json: JSONObject): List<Genre> =
        json.optJSONArray("genres")?.let { arr -> (0 until arr.length()).map { Genre(arr.optString(it), arr.optString(it)) } }.orEmpty()

    /** One page of the site; null when the site answers 404 (an unknown id). Throws on any other failure. */
    private suspend fun page(path: String): JSONObject? = withContext(Dispatchers.IO) {
        val url = (baseUrl + path).toHttpUrlOrNull() ?: throw IOException("$name: the provider list names no address")
        HttpClients.client().newCall(Request.Builder().url(url).get().build()).execute().use { resp ->
            if (resp.code == 404) return@withContext null
            if (!resp.isSuccessful) throw IOException("$name $path: HTTP ${resp.code}")
            JSONObject(resp.body.string())
        }
    }
}

/** The objects of [arr]; none for a missing array. */
internal fun objects(arr: JSONArray?): List<JSONObject> =
    if (arr == null) emptyList() else (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
