package moviescreen

import com.quavedex.flix.models.Movie

/** The movie screen's load: nothing yet, loading, the provider's movie with its details, or the failure. */
sealed class MovieState {
    object Empty : MovieState()
    object Loading : MovieState()
    data class Success(val movie: Movie) : MovieState()
    data class Failed(val error: Exception) : MovieState()
}
