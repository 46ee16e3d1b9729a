package com.quavedex.flix.utils

import android.util.Log
import android.widget.ImageView
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.Provider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The refetch behind [PosterLoader]: asks [provider] for [item] (a Movie or a TvShow) again and hands the
 * refetched item to [onLoaded] on the main thread (RefreshedUrlCallback picks its new image URL). Nothing is
 * handed on when the provider no longer knows the item or the view left the window. A failed request frees
 * [key], so a later failure of the same URL may refetch; after a refetch the key stays, so each stale URL is
 * refreshed once.
 */
suspend fun loadPosterIntoView(view: ImageView?, provider: Provider, item: Any, key: String, onLoaded: ((Any) -> Unit)?) {
    val fresh: Any? = try {
        when (item) {
            is Movie -> provider.getMovie(item.id)
            is TvShow -> provider.getTvShow(item.id)
            else -> null
        }
    } catch (e: CancellationException) {
        PosterLoader.inFlightKeys.remove(key)
        throw e
    } catch (e: Exception) {
        Log.w("PosterLoader", "Refetch failed for $key", e)
        PosterLoader.inFlightKeys.remove(key)
        return
    }
    if (fresh == null || onLoaded == null) return
    withContext(Dispatchers.Main) {
        if (view == null || view.isAttachedToWindow) onLoaded(fresh)
    }
}

/**
 * The TV-sized form of a TMDB image URL: its size segment ("/t/p/w780/") becomes "original". Null for a URL
 * that is no TMDB image URL or already is the original.
 */
fun String.upscaleTmdbImageUrlTv(): String? {
    val match = Regex("/t/p/(w\\d+|h\\d+)/").find(this) ?: return null
    return replaceRange(match.range, "/t/p/original/")
}
