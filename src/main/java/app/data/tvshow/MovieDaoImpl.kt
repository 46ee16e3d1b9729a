/*
 * Gives data access to movies over the movies table, built the same way as EpisodeDaoImpl.
 * Blocking methods pass an action object to Room's performBlocking, and observing methods give an
 * action plus the table name movies to CacheUtils.createFlow. All writes go through
 * MovieWriteAction, whose kind picks the adapter insert, the adapter update or a lookup-and-merge
 * upsert. setMovieFavorite goes through FavoriteSyncAction, which itself calls findMovie,
 * insertMovie and updateMovie.
 */
package app.data.tvshow

import androidx.room.util.performBlocking
import app.data.DatabaseProvider
import app.data.RoomDatabaseBase
import app.regex.EpisodeQuery
import app.ui.handlers.TvPostRunnable
import com.quavedex.flix.models.Movie
import com.quavedex.flix.utils.CacheUtils
import kotlinx.coroutines.flow.Flow

class MovieDaoImpl(
    val database: RoomDatabaseBase,
) : MovieDao {

    val converters = DatabaseProvider(28)

    // ── Adapters ──────────────────────────────────────────────────────────────

    val movieInsertAdapter = MovieInsertAdapter()

    /**
     * MovieWriteAction uses both adapters through this DAO, so their column orders must stay in
     * step with each other.
     */
    val movieUpdateAdapter = MovieUpdateAdapter()

    // ── DAO methods ───────────────────────────────────────────────────────────

    override fun findMovie(id: String): Movie? =
        (performBlocking(database, true, false, EpisodeQuery(id, this, 7))) as Movie?

    /**
     * Builds `SELECT * FROM movies WHERE id IN (...)` with one placeholder per id.
     */
    override fun observeMoviesByIds(ids: List<String>): Flow<List<Movie>> {
        val sql = buildString {
            append("SELECT * FROM movies WHERE id IN (")
            CacheUtils.appendPlaceholders(ids.size, this)
            append(")")
        }
        // Unlike EpisodeDaoImpl.findEpisodes, the id list becomes a flow rather than a one-time
        // read; IdsQueryAction kind 1 handles movies.
        return CacheUtils.createFlow(
            database, arrayOf("movies"),
            IdsQueryAction(sql, ids, this, 1),
        )
    }

    override fun observeAllMovies(): Flow<List<Movie>> = CacheUtils.createFlow(
        database, arrayOf("movies"),
        TvPostRunnable(this, 24),
    )

    override fun observeMovieUpdates(): Flow<List<Movie>> = CacheUtils.createFlow(
        database, arrayOf("movies"),
        TvPostRunnable(this, 22),
    )

    override fun insertMovie(movie: Movie) {
        performBlocking(database, false, true, MovieWriteAction(this, movie, 0))
    }

    /**
     * Kind 2 makes MovieWriteAction look the id up first, merging into an existing row or
     * inserting when none exists.
     */
    override fun upsertMovie(movie: Movie) {
        performBlocking(database, false, true, MovieWriteAction(this, movie, 2))
    }

    override fun updateMovie(movie: Movie) {
        performBlocking(database, false, true, MovieWriteAction(this, movie, 1))
    }

    override fun setMovieFavorite(movie: Movie, favorite: Boolean) {
        performBlocking(database, false, true,
            FavoriteSyncAction(this, movie, favorite, 0))
    }

    override fun getFavorites(): Flow<List<Movie>> = CacheUtils.createFlow(
        database, arrayOf("movies"),
        TvPostRunnable(this, 20),
    )

    override fun getWatched(): Flow<List<Movie>> = CacheUtils.createFlow(
        database, arrayOf("movies"),
        TvPostRunnable(this, 21),
    )
}
