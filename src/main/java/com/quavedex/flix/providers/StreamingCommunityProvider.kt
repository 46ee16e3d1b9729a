package com.quavedex.flix.providers

import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video

/**
 * The StreamingCommunity site, at the address the provider list gives it. Its site scraper is not
 * part of the app, so it lists nothing and offers no servers.
 */
object StreamingCommunityProvider : Provider {
    override val name: String = "StreamingCommunity"

    /** The address the provider uses, read when the service is (re)built. */
    var baseUrl: String = ""
        private set

    /** Builds the service again on the address the provider list gives now (after a domain change in the settings). */
    fun rebuildService() {
        baseUrl = Provider.siteUrl(name)
    }

    override suspend fun getHome(): List<Category> = emptyList()

    override suspend fun getMovies(page: Int): List<Movie> = emptyList()

    override suspend fun getTvShows(page: Int): List<TvShow> = emptyList()

    override suspend fun getMovie(id: String): Movie? = null

    override suspend fun getTvShow(id: String): TvShow? = null

    override suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> = emptyList()
}
