package com.quavedex.flix.utils

import android.content.Context
import app.ui.handlers.ImageLoadCallback
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A card's images loaded again (MovieImageLoader, off the main thread): the current provider's copy
 * of [movie] (its artwork may be new), else the library's; [callback] shows them.
 */
suspend fun loadMovieImage(context: Context, movie: Movie, callback: ImageLoadCallback) {
    val fresh = runCatching { ProviderHolder.current?.getMovie(movie.id) }.getOrNull()
        ?: AppDatabase.getInstance(context).movieDao().findMovie(movie.id) ?: movie
    withContext(Dispatchers.Main) { callback(fresh) }
}

/** As [loadMovieImage], for a tv show (TvShowImageLoader). */
suspend fun loadTvShowImage(context: Context, tvShow: TvShow, callback: ImageLoadCallback) {
    val fresh = runCatching { ProviderHolder.current?.getTvShow(tvShow.id) }.getOrNull()
        ?: AppDatabase.getInstance(context).tvShowDao().getShowById(tvShow.id) ?: tvShow
    withContext(Dispatchers.Main) { callback(fresh) }
}
