package com.quavedex.flix.activities.main

import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.People
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import com.quavedex.flix.providers.Provider

/** A provider with a few fixed titles, set as the current provider by the screens' tests. */
class CannedProvider : Provider {
    override val name = "Canned"

    val alpha = Movie(id = "m1", title = "Alpha", overview = "A first film", released = "2020-05-01",
        genres = listOf(Genre("28", "Action")), cast = listOf(People("p1", "Ann Actor")))
    val beta = Movie(id = "m2", title = "Beta", released = "2021-01-01")
    val gamma = TvShow(id = "t1", title = "Gamma")

    override suspend fun getHome() = listOf(Category("Popular", listOf(alpha, gamma)))
    override suspend fun getMovies(page: Int) = if (page == 1) listOf(alpha, beta) else emptyList()
    override suspend fun getTvShows(page: Int) = if (page == 1) listOf(gamma) else emptyList()
    override suspend fun getMovie(id: String) = when (id) {
        alpha.id -> Movie(id = "m1", title = "Alpha", overview = "A first film", released = "2020-05-01",
            genres = alpha.genres, cast = alpha.cast, recommendations = listOf(beta))
        beta.id -> beta
        else -> null
    }
    override suspend fun getTvShow(id: String) = if (id == gamma.id) gamma else null
    override suspend fun getServers(id: String, videoType: Video.Type) = emptyList<Video.Server>()
}
