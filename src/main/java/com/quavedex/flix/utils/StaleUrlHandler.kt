/*
 * Turns a stale-URL refresh request into a PosterLoader.loadMoviePoster call for the stored movie
 * and view. It wraps onUpdated in a RefreshedUrlCallback of kind 0, 4 or 3. So kind 1 reports the
 * banner upscaled.
 */
package com.quavedex.flix.utils

import android.widget.ImageView
import com.quavedex.flix.models.Movie

// kind picks which image of the refreshed movie is reported: 0 banner or poster, 1 banner, else poster.
class StaleUrlHandler(
    private val view: ImageView,
    private val movie: Movie,
    private val kind: Int,
) : (String, (String) -> Unit) -> Unit {
    /**
     * A new callback is built per call, capturing that call's staleUrl and onUpdated.
     */
    override fun invoke(staleUrl: String, onUpdated: (String) -> Unit) {
        when (kind) {
            0 -> {
                val callback = RefreshedUrlCallback(staleUrl, onUpdated, 0)
                PosterLoader.loadMoviePoster(view, movie, staleUrl, callback)
            }
            1 -> {
                val callback = RefreshedUrlCallback(staleUrl, onUpdated, 4)
                PosterLoader.loadMoviePoster(view, movie, staleUrl, callback)
            }
            else -> {
                val callback = RefreshedUrlCallback(staleUrl, onUpdated, 3)
                PosterLoader.loadMoviePoster(view, movie, staleUrl, callback)
            }
        }
    }
}
