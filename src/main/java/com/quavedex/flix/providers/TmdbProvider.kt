package com.quavedex.flix.providers

import com.quavedex.flix.catalog.StremioCatalog
import com.quavedex.flix.config.RemoteConfigStore
import app.converters.toDate
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.People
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
 * The TMDB catalogue in one [language]; its name carries the language, as "TMDb (en)".
 *
 * Home rows and the plain movie / tv-show pages come from the Stremio addons of the panel config
 * ([StremioCatalog]) when it lists any, else from TMDB's discover lists. Genres, filtered discover
 * pages and details come from TMDB's web API: its address and key are the config's
 * metadata.tmdb_url and metadata.tmdb_api_key.
 */
class TmdbProvider(override val language: String) : Provider {
    override val name: String get() = "TMDb ($language)"

    /** The orders of the discover lists; [key] is what the filter dropdowns keep. */
    enum class Sort(val key: String, val label: String, val movieSortBy: String, val tvSortBy: String) {
        POPULAR("popular", "Popular", "popularity.desc", "popularity.desc"),
        TOP_RATED("top_rated", "Top Rated", "vote_average.desc", "vote_average.desc"),
        NEWEST("newest", "Newest", "primary_release_date.desc", "first_air_date.desc"),
        TITLE("title", "A-Z", "title.asc", "name.asc");

        companion object {
            /** An unknown key is [POPULAR]. */
            fun fromKey(key: String?): Sort = entries.firstOrNull { it.key == key } ?: POPULAR
        }
    }

    /** Streaming platforms the discover lists can be limited to; [id] is TMDB's watch-provider id. */
    enum class Platform(val key: String, val label: String, val id: Int) {
        NETFLIX("netflix", "Netflix", 8),
        PRIME_VIDEO("prime_video", "Prime Video", 9),
        DISNEY_PLUS("disney_plus", "Disney+", 337),
        APPLE_TV_PLUS("apple_tv_plus", "Apple TV+", 350),
        MAX("max", "Max", 1899),
        HULU("hulu", "Hulu", 15);

        companion object {
            /** Null for "all", a blank or an unknown key: no platform filter. */
            fun fromKey(key: String?): Platform? = entries.firstOrNull { it.key == key }
        }
    }

    override suspend fun getHome(): List<Category> {
        StremioCatalog.homeCategories()?.let { return it }
        val rows = listOf(
            Category("Popular Movies", discoverMovies(null, Sort.POPULAR, null, null, 1)),
            Category("Popular TV Shows", discoverTvShows(null, Sort.POPULAR, null, null, 1)),
            Category("Top Rated Movies", discoverMovies(null, Sort.TOP_RATED, null, null, 1)),
            Category("Top Rated TV Shows", discoverTvShows(null, Sort.TOP_RATED, null, null, 1)),
        ).filter { it.list.isNotEmpty() }
        // As with the addon rows, a header row with an empty name leads with the first row's first items.
        val header = rows.firstOrNull()?.list?.take(5)
        return if (header.isNullOrEmpty()) rows else listOf(Category("", header)) + rows
    }

    /** The addon rows past those of [getHome]; empty without addons. */
    suspend fun getHomeMore(): List<Category> = StremioCatalog.homeCategoriesMore().orEmpty()

    /** With addons in the config, their movie catalogs page by page (empty past their end); else TMDB's popular movies. */
    override suspend fun getMovies(page: Int): List<Movie> =
        if (hasAddons()) StremioCatalog.movies(page).orEmpty()
        else discoverMovies(null, Sort.POPULAR, null, null, page)

    /** With addons in the config, their series catalogs page by page (empty past their end); else TMDB's popular shows. */
    override suspend fun getTvShows(page: Int): List<TvShow> =
        if (hasAddons()) StremioCatalog.tvShows(page).orEmpty()
        else discoverTvShows(null, Sort.POPULAR, null, null, page)

    private fun hasAddons(): Boolean = !RemoteConfigStore.cached()?.addons.isNullOrEmpty()

    suspend fun getMovieGenres(): List<Genre> = genres("/genre/movie/list")

    suspend fun getTvGenres(): List<Genre> = genres("/genre/tv/list")

    /** One page (from 1) of movies of [genre] (a genre id), released in [year], on [platform]. */
    suspend fun discoverMovies(genre: String?, sort: Sort, year: Int?, platform: Platform?, page: Int): List<Movie> =
        discover("/discover/movie", sort.movieSortBy, "primary_release_year", genre, year, platform, page)
            .map { movie(it) }

    /** One page (from 1) of tv shows of [genre] (a genre id), first aired in [year], on [platform]. */
    suspend fun discoverTvShows(genre: String?, sort: Sort, year: Int?, platform: Platform?, page: Int): List<TvShow> =
        discover("/discover/tv", sort.tvSortBy, "first_air_date_year", genre, year, platform, page)
            .map { tvShow(it) }

    override suspend fun getMovie(id: String): Movie? {
        val json = get("/movie/$id", mapOf("append_to_response" to DETAILS)) ?: return null
        return movie(json).apply {
            runtime = json.optInt("runtime").takeIf { it > 0 }
            trailer = trailer(json)
            imdbId = json.optString("imdb_id").takeIf { it.startsWith("tt") }
            genres = genreList(json.optJSONArray("genres"))
            directors = people(json.optJSONObject("credits")?.optJSONArray("crew")) { it.optString("job") == "Director" }
            cast = people(json.optJSONObject("credits")?.optJSONArray("cast")) { true }
            recommendations = recommendations(json)
        }
    }

    override suspend fun getTvShow(id: String): TvShow? {
        val json = get("/tv/$id", mapOf("append_to_response" to DETAILS)) ?: return null
        return tvShow(json).apply {
            runtime = json.optJSONArray("episode_run_time")?.optInt(0)?.takeIf { it > 0 }
            trailer = trailer(json)
            imdbId = json.optJSONObject("external_ids")?.optString("imdb_id")?.takeIf { it.startsWith("tt") }
            genres = genreList(json.optJSONArray("genres"))
            directors = people(json.optJSONArray("created_by")) { true }
            cast = people(json.optJSONObject("credits")?.optJSONArray("cast")) { true }
            recommendations = recommendations(json)
            val show = this
            seasons = objects(json.optJSONArray("seasons")).map { s ->
                Season(
                    id = "$id-${s.optInt("season_number")}",
                    number = s.optInt("season_number"),
                    title = s.optString("name").takeIf { it.isNotBlank() },
                    poster = image(s, "poster_path", POSTER),
                    tvShow = show,
                )
            }
        }
    }

    /** The episodes of the season "<tv id>-<season number>" (as [getTvShow] names its seasons): TMDB's season. */
    override suspend fun getEpisodesBySeason(seasonId: String): List<Episode> {
        val json = get("/tv/${seasonId.substringBeforeLast('-')}/season/${seasonId.substringAfterLast('-')}", emptyMap())
            ?: throw IOException("TMDB: no season $seasonId")
        return objects(json.optJSONArray("episodes")).map {
            Episode(
                id = it.optLong("id").toString(),
                number = it.optInt("episode_number"),
                title = it.optString("name").takeIf { name -> name.isNotBlank() },
                poster = image(it, "still_path", BACKDROP),
                overview = it.optString("overview").takeIf { overview -> overview.isNotBlank() },
                released = toDate(it.optString("air_date").takeIf { date -> date.isNotBlank() }),
            )
        }
    }

    /** TMDB's multi search, less its people; a blank [query] makes no request and finds nothing. */
    override suspend fun search(query: String, page: Int): List<Show> {
        if (query.isBlank()) return emptyList()
        val json = get("/search/multi", mapOf("query" to query.trim(), "page" to page.coerceAtLeast(1).toString()))
        return objects(json?.optJSONArray("results")).mapNotNull {
            when (it.optString("media_type")) {
                "movie" -> movie(it)
                "tv" -> tvShow(it)
                else -> null
            }
        }
    }

    /** The genre's name from the movie (else the tv) genre list, its movies then its tv shows of that page. */
    override suspend fun getGenre(id: String, page: Int): Genre? {
        val name = listOf("/genre/movie/list", "/genre/tv/list").firstNotNullOfOrNull { path ->
            (genreNames[path] ?: genres(path).associate { it.id to it.name }.also { genreNames[path] = it })[id]
        } ?: return null
        return Genre(id, name, discoverMovies(id, Sort.POPULAR, null, null, page) + discoverTvShows(id, Sort.POPULAR, null, null, page))
    }

    /** The person with their movies and tv shows (TMDB's combined credits, most popular first, all on page 1). */
    override suspend fun getPeople(id: String, page: Int): People? {
        val json = get("/person/$id", mapOf("append_to_response" to "combined_credits")) ?: return null
        val credits = json.optJSONObject("combined_credits")
        val titles = if (page > 1) emptyList() else
            (objects(credits?.optJSONArray("cast")) + objects(credits?.optJSONArray("crew")))
                .filter { it.optString("media_type") == "movie" || it.optString("media_type") == "tv" }
                .distinctBy { it.optString("media_type") + it.optLong("id") }
                .sortedByDescending { it.optDouble("popularity", 0.0) }
        return People(
            id = json.optLong("id").toString(),
            name = json.optString("name"),
            image = image(json, "profile_path", POSTER),
            biography = json.optString("biography").takeIf { it.isNotBlank() },
            placeOfBirth = json.optString("place_of_birth").takeIf { it.isNotBlank() && it != "null" },
            birthday = json.optString("birthday").takeIf { it.isNotBlank() && it != "null" },
            deathday = json.optString("deathday").takeIf { it.isNotBlank() && it != "null" },
            filmography = titles.map { if (it.optString("media_type") == "tv") tvShow(it) else movie(it) },
        )
    }

    /** TMDB lists no servers; sources come from the debrid, torrent, usenet and media-server searches. */
    override suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> = emptyList()

    // ---------------------------------------------------------------------

    private suspend fun genres(path: String): List<Genre> =
        genreList(get(path, emptyMap())?.optJSONArray("genres"))

    private suspend fun discover(
        path: String, sortBy: String, yearParam: String,
        genre: String?, year: Int?, platform: Platform?, page: Int,
    ): List<JSONObject> {
        val params = linkedMapOf("sort_by" to sortBy, "page" to page.coerceAtLeast(1).toString())
        if (!genre.isNullOrBlank()) params["with_genres"] = genre
        if (year != null) params[yearParam] = year.toString()
        if (platform != null) {
            params["with_watch_providers"] = platform.id.toString()
            params["watch_region"] = region
        }
        return objects(get(path, params)?.optJSONArray("results"))
    }

    /** The watch region of the language: "US" for English, the country of Japanese, Korean, Danish and Swedish, else the language code in capitals. */
    private val region: String get() = when (language.lowercase()) {
        "en" -> "US"
        "ja" -> "JP"
        "ko" -> "KR"
        "da" -> "DK"
        "sv" -> "SE"
        else -> language.uppercase()
    }

    private suspend fun movie(json: JSONObject) = Movie(
        id = json.optLong("id").toString(),
        title = json.optString("title"),
        overview = json.optString("overview").takeIf { it.isNotBlank() },
        released = json.optString("release_date").takeIf { it.isNotBlank() },
        rating = json.optDouble("vote_average").takeIf { !it.isNaN() },
        poster = image(json, "poster_path", POSTER),
        banner = image(json, "backdrop_path", BACKDROP),
        providerName = name,
        genres = genreIds(json, "/genre/movie/list"),
    )

    private suspend fun tvShow(json: JSONObject) = TvShow(
        id = json.optLong("id").toString(),
        title = json.optString("name"),
        overview = json.optString("overview").takeIf { it.isNotBlank() },
        released = json.optString("first_air_date").takeIf { it.isNotBlank() },
        rating = json.optDouble("vote_average").takeIf { !it.isNaN() },
        poster = image(json, "poster_path", POSTER),
        banner = image(json, "backdrop_path", BACKDROP),
        providerName = name,
        genres = genreIds(json, "/genre/tv/list"),
    )

    /** List entries carry only genre ids; the names come from the genre list at [listPath], read once. */
    private suspend fun genreIds(json: JSONObject, listPath: String): List<Genre> {
        val ids = json.optJSONArray("genre_ids") ?: return emptyList()
        if (ids.length() == 0) return emptyList()
        val names = genreNames[listPath] ?: genres(listPath).associate { it.id to it.name }.also { genreNames[listPath] = it }
        return (0 until ids.length()).map { ids.optLong(it).toString() }.map { Genre(it, names[it].orEmpty()) }
    }

    /** Genre names by id, for each genre list. */
    private val genreNames = java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>()

    private fun genreList(arr: JSONArray?): List<Genre> =
        objects(arr).map { Genre(it.optLong("id").toString(), it.optString("name")) }

    private fun people(arr: JSONArray?, keep: (JSONObject) -> Boolean): List<People> =
        objects(arr).filter(keep).map { People(it.optLong("id").toString(), it.optString("name")) }

    /** The first YouTube trailer, as a watch address. */
    private fun trailer(json: JSONObject): String? =
        objects(json.optJSONObject("videos")?.optJSONArray("results"))
            .firstOrNull { it.optString("site") == "YouTube" && it.optString("type") == "Trailer" }
            ?.let { "https://www.youtube.com/watch?v=" + it.optString("key") }

    private suspend fun recommendations(json: JSONObject): List<Show> =
        objects(json.optJSONObject("recommendations")?.optJSONArray("results")).map {
            if (it.optString("media_type") == "tv" || it.has("first_air_date")) tvShow(it) else movie(it)
        }

    private suspend fun image(json: JSONObject, field: String, size: String): String? {
        val path = json.optString(field).takeIf { it.startsWith("/") } ?: return null
        return imageBase() + size + path
    }

    /** TMDB's image address (configuration images.secure_base_url), read once for each TMDB address. */
    private suspend fun imageBase(): String {
        val api = RemoteConfigStore.cached()?.tmdbUrl
        imageBaseUrl?.let { (forApi, base) -> if (forApi == api) return base }
        val base = get("/configuration", emptyMap())?.optJSONObject("images")?.optString("secure_base_url")
            ?.takeIf { it.isNotBlank() } ?: throw IOException("TMDB: no image address in /configuration")
        return base.let { if (it.endsWith("/")) it else "$it/" }.also { imageBaseUrl = api.orEmpty() to it }
    }

    /**
     * One TMDB call; null when TMDB answers 404 (an unknown id). Throws without a config naming
     * TMDB's address and key, and on any other failure.
     */
    private suspend fun get(path: String, params: Map<String, String>): JSONObject? = withContext(Dispatchers.IO) {
        val config = RemoteConfigStore.cached() ?: throw IOException("TMDB: no panel config")
        val url = (config.tmdbUrl.trimEnd('/') + path).toHttpUrlOrNull()?.newBuilder()
            ?: throw IOException("TMDB: the config names no valid address")
        url.addQueryParameter("api_key", config.tmdbApiKey).addQueryParameter("language", language)
        for ((k, v) in params) url.addQueryParameter(k, v)
        val request = Request.Builder().url(url.build()).get().build()
        HttpClients.client().newCall(request).execute().use { resp ->
            if (resp.code == 404) return@withContext null
            if (!resp.isSuccessful) throw IOException("TMDB $path: HTTP ${resp.code}")
            JSONObject(resp.body.string())
        }
    }

    companion object {
        private const val DETAILS = "credits,recommendations,videos,external_ids"
        private const val POSTER = "w500"
        private const val BACKDROP = "w1280"

        @Volatile
        private var imageBaseUrl: Pair<String, String>? = null
    }
}
