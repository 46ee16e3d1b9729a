package com.quavedex.flix.providers

import android.content.Context
import androidx.room.RoomDatabase
import app.data.tvshow.TvShowDao
import com.quavedex.flix.models.TvShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A site of tv shows that keeps each show it is asked for in its own tv-show cache database
 * ([database], its [showsOf]): a show asked again is refreshed there.
 */
abstract class CachedShowsProvider(
    name: String,
    private val database: (Context) -> RoomDatabase,
    private val showsOf: (Context) -> TvShowDao,
) : SiteProvider(name) {
    private var appContext: Context? = null

    /** The site's address from the provider list, ending in "/". */
    override val baseUrl: String get() = Provider.siteUrl(name)

    /** Called at start-up: keeps the application context and opens (so creates) the provider's tv-show cache. */
    fun initialize(context: Context) {
        appContext = context.applicationContext
        database(context).openHelper.writableDatabase
    }

    override suspend fun getTvShow(id: String): TvShow? {
        val show = super.getTvShow(id) ?: return null
        val context = appContext ?: return show
        withContext(Dispatchers.IO) { showsOf(context).upsert(show) }
        return show
    }
}
