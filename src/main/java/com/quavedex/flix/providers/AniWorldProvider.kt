package com.quavedex.flix.providers

import android.content.Context
import com.quavedex.flix.database.AniWorldDatabase
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The AniWorld site: tv shows only, listed from the provider's tv-show cache (AniWorldDatabase). The site
 * scraper that fills the cache and finds servers is not part of the app, so it offers no servers.
 */
object AniWorldProvider : Provider {
    private var appContext: Context? = null

    override val name: String = "AniWorld"

    /** The site's address from the provider list, ending in "/". */
    val baseUrl: String get() = Provider.siteUrl(name)

    /** Called at start-up: keeps the application context and opens the provider's tv-show cache. */
    fun initialize(context: Context) {
        appContext = context.applicationContext
        AniWorldDatabase.getInstance(context)
    }

    private suspend fun cached(): List<TvShow> = withContext(Dispatchers.IO) {
        val context = appContext ?: return@withContext emptyList()
        AniWorldDatabase.getInstance(context).tvShowDao().loadCachedShows()
    }

    override suspend fun getHome(): List<Category> =
        cached().take(PAGE).let { if (it.isEmpty()) emptyList() else listOf(Category(name, it)) }

    override suspend fun getMovies(page: Int): List<Movie> = emptyList()

    override suspend fun getTvShows(page: Int): List<TvShow> =
        cached().drop((page.coerceAtLeast(1) - 1) * PAGE).take(PAGE)

    override suspend fun getMovie(id: String): Movie? = null

    override suspend fun getTvShow(id: String): TvShow? = withContext(Dispatchers.IO) {
        val context = appContext ?: return@withContext null
        AniWorldDatabase.getInstance(context).tvShowDao().getShowById(id)
    }

    override suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> = emptyList()

    private const val PAGE = 30
}
