package tvshows

import com.quavedex.flix.models.TvShow

/** The tv-show grid's load: loading, the pages loaded so far, or the failure. */
sealed class TvShowsState {
    object Loading : TvShowsState()
    data class Success(val tvShows: List<TvShow>, val hasMore: Boolean) : TvShowsState()
    data class Failed(val error: Exception) : TvShowsState()
}
