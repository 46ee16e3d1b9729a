package com.quavedex.flix.providers

import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.People
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.ProviderHolder

/** A content source the catalogue reads from. */
interface Provider {
    val name: String

    /** Language of the content, where the provider has one. */
    val language: String? get() = null

    /** The home rows; a row named "" is the header row. */
    suspend fun getHome(): List<Category>

    /** One page (from 1) of the provider's movies. */
    suspend fun getMovies(page: Int): List<Movie>

    /** One page (from 1) of the provider's tv shows. */
    suspend fun getTvShows(page: Int): List<TvShow>

    /** A movie with its details; null when the provider does not know it. */
    suspend fun getMovie(id: String): Movie?

    /** A tv show with its details and seasons; null when the provider does not know it. */
    suspend fun getTvShow(id: String): TvShow?

    /** The episodes of the season [seasonId]; a provider without episodes throws. */
    suspend fun getEpisodesBySeason(seasonId: String): List<Episode> =
        throw UnsupportedOperationException("$name has no episodes")

    /** One page (from 1) of the movies and tv shows whose title matches [query]; a provider without search throws. */
    suspend fun search(query: String, page: Int): List<Show> =
        throw UnsupportedOperationException("$name has no search")

    /** The genre [id] with one page (from 1) of its titles in [Genre.shows]; null when the provider does not know it. */
    suspend fun getGenre(id: String, page: Int): Genre? =
        throw UnsupportedOperationException("$name has no genre pages")

    /** The person [id] with one page (from 1) of their titles in [People.filmography]; null when unknown. */
    suspend fun getPeople(id: String, page: Int): People? =
        throw UnsupportedOperationException("$name has no people pages")

    /** The servers that offer the item [id] of [videoType]. */
    suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server>

    companion object {
        /**
         * Every provider the user can switch to, with its language, in the order of the provider list
         * ([ProviderHolder.providerCache]): TMDb once for each of its "languages", and each site
         * provider the list names, with its "language"; TMDb (en) alone while the list is empty.
         */
        val providers: Map<Provider, String?>
            get() {
                val out = LinkedHashMap<Provider, String?>()
                val sites = listOf(StreamingCommunityProvider, AniWorldProvider, SerienStreamProvider)
                val list = ProviderHolder.providerCache.optJSONArray("providers")
                for (i in 0 until (list?.length() ?: 0)) {
                    val p = list!!.optJSONObject(i) ?: continue
                    sites.firstOrNull { it.name.equals(p.optString("name"), true) }
                        ?.let { out[it] = p.optString("language").trim().ifEmpty { null } }
                    if (!p.optString("name").equals("TMDb", true)) continue
                    val langs = p.optJSONArray("languages") ?: continue
                    for (l in 0 until langs.length()) {
                        val lang = langs.optString(l).trim().ifEmpty { null } ?: continue
                        out[TmdbProvider(lang)] = lang
                    }
                }
                if (out.isEmpty()) out[TmdbProvider("en")] = "en"
                return out
            }

        /**
         * The site address that the provider list gives the provider [name] ("url", ending in "/");
         * "" while the list names none.
         */
        fun siteUrl(name: String): String {
            val list = ProviderHolder.providerCache.optJSONArray("providers") ?: return ""
            for (i in 0 until list.length()) {
                val p = list.optJSONObject(i) ?: continue
                if (!p.optString("name").equals(name, true)) continue
                val url = p.optString("url").trim().ifEmpty { return "" }
                return if (url.endsWith("/")) url else "$url/"
            }
            return ""
        }

        /** The provider named [name] ("TMDb (de)"); null for a blank or unknown name. */
        fun findByName(name: String?): Provider? {
            if (name.isNullOrBlank()) return null
            return providers.keys.firstOrNull { it.name == name }
        }
    }
}
