package app.data.tvshow

import com.quavedex.flix.models.TvShow
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the tv_shows table, shared by the three databases (see [TvShowDaoImpl]). The last
 * four names are the ones the screens and workers call.
 */
interface TvShowDao {
    fun insertAll(list: ArrayList<TvShow>)
    fun getAll(): Flow<List<TvShow>>
    fun getShowById(id: String): TvShow?
    fun observeShow(id: String): Flow<TvShow?>
    fun observeShowsByIds(list: List<String>): Flow<List<TvShow>>
    /** Merges [tvShow] with its stored row (user state kept) or inserts it. */
    fun upsert(tvShow: TvShow)
    fun loadShows(): List<TvShow>
    /** Favourites, newest favourite first. */
    fun observeShows(): Flow<List<TvShow>>
    suspend fun getAllIds(): List<String>
    fun insert(tvShow: TvShow)
    suspend fun updateEpisodeCount(id: String, count: Int)
    /** Favourites and shows missing a poster or a banner. */
    suspend fun loadCachedShows(): List<TvShow>
    fun updateFavorite(tvShow: TvShow, isFavorite: Boolean)
    suspend fun getShowsWithoutPoster(): List<TvShow>
    fun update(tvShow: TvShow)
    fun setFavorite(id: String, favorite: Boolean, favoritedAtMillis: Long?)
    /** Shows being watched. */
    fun getWatchHistory(): Flow<List<TvShow>>

    fun getFavorites(): Flow<List<TvShow>> = observeShows()
    fun observe(id: String): Flow<TvShow?> = observeShow(id)
    fun findById(id: String): TvShow? = getShowById(id)
    fun getById(id: String): TvShow? = getShowById(id)
}
