package com.quavedex.flix.providers

import android.content.Context
import app.data.tvshow.TvShowDao
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A site with tv shows only, listed from the provider's own tv-show cache database ([showsOf]). The
 * site scraper that fills the cache and finds servers is not part of the app, so it offers no servers.
 */
abstract class CachedShowsProvider(
    final override val name: String,
    private val showsOf: (Context) -> TvShowDao,
) : Provider {
    private var appContext: Context? = null

    /** The site's address from the provider list, ending in "/". */
    val baseUrl: String get() = Provider.siteUrl(name)

    /** Called at start-up: keeps the application context and opens the provider's tv-show cache. */
    fun initialize(context: Context) {
        appContext = context.applicationContext
        showsOf(context)
    }

    private suspend fun cached(): List<TvShow> = withContext(Dispatchers.IO) {
        val context = appContext ?: return@withContext emptyList()
        showsOf(context).loadCachedShows()
    }

    override suspend fun getHome(): List<Category> =
        cached().take(PAGE).let { if (it.isEmpty()) emptyList() else listOf(Category(name, it)) }

    override suspend fun getMovies(page: Int): List<Movie> = emptyList()

    override suspend fun getTvShows(page: Int): List<TvShow> =
        cached().drop((page.coerceAtLeast(1) - 1) * PAGE).take(PAGE)

    override suspend fun getMovie(id: String): Movie? = null

    override suspend fun getTvShow(id: String): TvShow? = withContext(Dispatchers.IO) {
        val context = appContext ?: return@withContext null
        showsOf(context).getShowById(id)
    }

    override suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> = emptyList()

    private companion object {
        const val PAGE = 30
    }
}
