/*
 * Load state with fetched shows and whether more pages may follow.
 */
package app.tvshows.load

import com.quavedex.flix.models.TvShow

data class SuccessLoading(val tvShows: List<TvShow>, val hasMore: Boolean) : LoadState() {
}
