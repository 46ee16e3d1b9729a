/*
 * Starts poster refreshes on a shared IO coroutine scope and skips any request whose key is
 * already in the concurrent key set. The SupervisorJob keeps one failed load from cancelling the
 * other loads. Each refresh passes the view, provider, item, key and error callback to
 * loadPosterIntoView.
 */
package com.quavedex.flix.utils

import android.widget.ImageView
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

object PosterLoader {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val inFlightKeys = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun loadMoviePoster(view: ImageView?, movie: Movie, staleUrl: String, onError: ((Any) -> Unit)?) {
        // With no current provider, nothing is loaded and onError is not called.
        val provider = ProviderHolder.current ?: return
        // The key combines provider name, kind, id and stale URL, so the same id under another
        // provider or URL loads separately.
        val key = "${provider.name}|movie|${movie.id}|$staleUrl"
        // Skip posters whose refresh is already queued
        if (!inFlightKeys.add(key)) return
        scope.launch {
            loadPosterIntoView(view, provider, movie, key, onError)
        }
    }

    @JvmStatic
    fun loadTvShowPoster(imageView: ImageView, tvShow: TvShow, staleUrl: String, onError: ((Any) -> Unit)?) {
        val provider = ProviderHolder.current ?: return
        val key = "${provider.name}|tv|${tvShow.id}|$staleUrl"
        // Skip posters whose refresh is already queued
        if (!inFlightKeys.add(key)) return
        scope.launch {
            loadPosterIntoView(imageView, provider, tvShow, key, onError)
        }
    }
}
