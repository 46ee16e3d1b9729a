package tvshowscreen

import com.quavedex.flix.models.TvShow

/** The tv-show screen's load: loading, the provider's show with its seasons and details, or the failure. */
sealed class TvShowState {
    object Loading : TvShowState()
    data class Success(val tvShow: TvShow) : TvShowState()
    data class Failed(val error: Exception) : TvShowState()
}
