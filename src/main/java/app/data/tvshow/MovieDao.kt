package app.data.tvshow

import com.quavedex.flix.models.Movie
import kotlinx.coroutines.flow.Flow

/** Room DAO of the movies table. The last three names are the ones the screens call. */
interface MovieDao {
    fun findMovie(id: String): Movie?
    fun observeMoviesByIds(ids: List<String>): Flow<List<Movie>>
    fun observeAllMovies(): Flow<List<Movie>>
    /** Movies with a playback history, latest first. */
    fun observeMovieUpdates(): Flow<List<Movie>>
    fun insertMovie(movie: Movie)
    /** Merges [movie] with its stored row (user state kept) or inserts it. */
    fun upsertMovie(movie: Movie)
    fun updateMovie(movie: Movie)
    fun setMovieFavorite(movie: Movie, favorite: Boolean)
    /** Favourites, newest favourite first. */
    fun getFavorites(): Flow<List<Movie>>
    /** Watched movies, latest watched first. */
    fun getWatched(): Flow<List<Movie>>

    fun getAll(): Flow<List<Movie>> = observeAllMovies()
    fun getWatchHistory(): Flow<List<Movie>> = observeMovieUpdates()
    fun upsert(movie: Movie) = upsertMovie(movie)
}
