/*
 * Implements TvShowDao over the tv_shows table by handing each call to a small callable that does
 * the work, chosen by the variant given at construction. Blocking reads and writes go through
 * performBlocking. Observers wrap a query block in CacheUtils.observeTable along with the tv_shows
 * table name. Suspend methods hand the caller's continuation to b_2.T. The two action classes
 * receive the DAO itself and reach back into its adapters or upsertTvShowLogged, so the adapters
 * fixed in init must exist before any write runs.
 */
package app.data.tvshow

import android.support.v4.media.session.b_2
import androidx.room.util.performBlocking
import app.regex.EpisodeQuery
import app.support.TvPostRunnable
import callables.ShowListCallable
import com.quavedex.flix.models.TvShow
import database.RoomDatabaseBase
import dbutil.CacheUtils
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Every public method except getWatchHistory switches on variant with branches 0, 1 and else, so 2
 * and any other value share the else path there.
 */
class TvShowDaoImpl(
    val __db: RoomDatabaseBase,
    // picks the adapter and statement set used by every method
    val variant: Int,
) : TvShowDao {
    /**
     * The action classes call insert on it, passing the connection they were given, in their
     * insert branch.
     */
    val insertAdapterG: TvShowInsertAdapter

    /**
     * The action classes call its handle with the connection in their code 0 branch.
     */
    val deleteAdapterE: TvShowDeleteAdapter

    /**
     * init maps variant differently from the methods: 1 gives adapter codes 2 and 1, 2 gives 3 and
     * 2, and 0 or any other value gives 1 and 0. So variants 0 and 5 share adapters but take
     * different method branches, while 2 and 5 share method branches but get different adapters.
     */
    init {
        when (variant) {
            1 -> {
                this.insertAdapterG = TvShowInsertAdapter(this, 2)
                this.deleteAdapterE = TvShowDeleteAdapter(this, 1)
            }
            2 -> {
                this.insertAdapterG = TvShowInsertAdapter(this, 3)
                this.deleteAdapterE = TvShowDeleteAdapter(this, 2)
            }
            else -> {
                this.insertAdapterG = TvShowInsertAdapter(this, 1)
                this.deleteAdapterE = TvShowDeleteAdapter(this, 0)
            }
        }
    }

    /**
     * Writes pass false, true to performBlocking and reads pass true, false; keep that pairing when adding a
     * method.
     */
    public override fun insertAll(list: ArrayList<TvShow>) {
        when (variant) {
            0 -> performBlocking(__db, false, true, ShowListCallable(this, list, 9))
            1 -> performBlocking(__db, false, true, ShowListCallable(this, list, 10))
            else -> performBlocking(__db, false, true, ShowListCallable(this, list, 11))
        }
    }

    /**
     * getAll and observeShows look alike but pass different block codes, 28 and 29 for variant 0
     * and 5 and 4 for variant 1, so editing one does not change the other.
     */
    public override fun getAll(): Flow<List<TvShow>> {
        val _tables: Array<String> = arrayOf("tv_shows")
        return when (variant) {
            0 -> CacheUtils.observeTable(__db, _tables, TvPostRunnable(this, 28))
            1 -> CacheUtils.observeTable(__db, _tables, TvShowQueryBlock(this, 5))
            else -> CacheUtils.observeTable(__db, _tables, TvShowQueryBlock(this, 11))
        }
    }

    /**
     * A null result passes the cast to TvShow? and is returned as null. A value of any other type
     * throws ClassCastException.
     */
    public override fun getShowById(id: String): TvShow? {
        return when (variant) {
            0 -> performBlocking(__db, true, false, EpisodeQuery(id, this, 12)) as TvShow?
            1 -> performBlocking(__db, true, false, EpisodeQuery(id, this, 14)) as TvShow?
            else -> performBlocking(__db, true, false, EpisodeQuery(id, this, 17)) as TvShow?
        }
    }

    public override fun observeShow(id: String): Flow<TvShow?> {
        val _tables: Array<String> = arrayOf("tv_shows")
        return when (variant) {
            0 -> CacheUtils.observeTable(__db, _tables, EpisodeQuery(id, this, 13))
            1 -> CacheUtils.observeTable(__db, _tables, EpisodeQuery(id, this, 15))
            else -> CacheUtils.observeTable(__db, _tables, EpisodeQuery(id, this, 16))
        }
    }

    /**
     * The SQL text depends on list.size, so it is rebuilt on every call. For three ids,
     * appendPlaceholders gets 3 and the closing parenthesis is appended after it. The same text
     * and list go to IdsCallable whichever variant is set.
     */
    public override fun observeShowsByIds(list: List<String>): Flow<List<TvShow>> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM tv_shows WHERE id IN (")
        CacheUtils.appendPlaceholders(list.size, _stringBuilder)
        val _sql: String = _stringBuilder.append(")").toString()
        val _tables: Array<String> = arrayOf("tv_shows")
        return when (variant) {
            0 -> CacheUtils.observeTable(__db, _tables, IdsCallable(_sql, list, this, 3))
            1 -> CacheUtils.observeTable(__db, _tables, IdsCallable(_sql, list, this, 4))
            else -> CacheUtils.observeTable(__db, _tables, IdsCallable(_sql, list, this, 5))
        }
    }

    /**
     * The action class and code change with variant but reach the same write. Variant 1 uses
     * TvShowUpdateAction code 1 and the else path uses TvShowDeleteAction code 2, and both call
     * upsertTvShowLogged.
     */
    public override fun upsert(tvShow: TvShow) {
        when (variant) {
            0 -> performBlocking(__db, false, true, TvShowEntityAction(this, tvShow, 1))
            1 -> performBlocking(__db, false, true, TvShowUpdateAction(this, tvShow, 1))
            else -> performBlocking(__db, false, true, TvShowDeleteAction(this, tvShow, 2))
        }
    }

    public override fun loadShows(): List<TvShow> {
        return when (variant) {
            0 -> performBlocking(__db, true, false, TvShowQueryBlock(this, 0)) as List<TvShow>
            1 -> performBlocking(__db, true, false, TvShowQueryBlock(this, 1)) as List<TvShow>
            else -> performBlocking(__db, true, false, TvShowQueryBlock(this, 7)) as List<TvShow>
        }
    }

    public override fun observeShows(): Flow<List<TvShow>> {
        val _tables: Array<String> = arrayOf("tv_shows")
        return when (variant) {
            0 -> CacheUtils.observeTable(__db, _tables, TvPostRunnable(this, 29))
            1 -> CacheUtils.observeTable(__db, _tables, TvShowQueryBlock(this, 4))
            else -> CacheUtils.observeTable(__db, _tables, TvShowQueryBlock(this, 12))
        }
    }

    /**
     * Here TvPostRunnable and TvShowQueryBlock are built without the DAO reference that every
     * other call site passes.
     */
    public override suspend fun getAllIds(): List<String> {
        // the suspending runner takes the caller's continuation as its first argument
        return suspendCoroutineUninterceptedOrReturn<List<String>> { continuation ->
            when (variant) {
                0 -> b_2.T(continuation, __db, TvPostRunnable(25), true)
                1 -> b_2.T(continuation, __db, TvShowQueryBlock(6), true)
                else -> b_2.T(continuation, __db, TvShowQueryBlock(10), true)
            }
        }
    }

    /**
     * TvShowUpdateAction code 2 and TvShowDeleteAction code 1 both reach insertAdapterG.insert,
     * because the two classes number their branches differently.
     */
    public override fun insert(tvShow: TvShow) {
        when (variant) {
            0 -> performBlocking(__db, false, true, TvShowEntityAction(this, tvShow, 2))
            1 -> performBlocking(__db, false, true, TvShowUpdateAction(this, tvShow, 2))
            else -> performBlocking(__db, false, true, TvShowDeleteAction(this, tvShow, 1))
        }
    }

    public override suspend fun updateEpisodeCount(
        id: String,
        count: Int,
    ) {
        // suspendCoroutineUninterceptedOrReturn returns the value of the when directly unless it
        // is COROUTINE_SUSPENDED, in which case the coroutine stays suspended until the
        // continuation is resumed. ConcatCallable takes count before id.
        return suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            when (variant) {
                0 -> b_2.T(continuation, __db, ConcatCallable(count, id, this, 1), true)
                1 -> b_2.T(continuation, __db, ConcatCallable(count, id, this, 2), true)
                else -> b_2.T(continuation, __db, ConcatCallable(count, id, this, 3), true)
            }
        }
    }

    public override suspend fun loadCachedShows(): List<TvShow> {
        return suspendCoroutineUninterceptedOrReturn<List<TvShow>> { continuation ->
            when (variant) {
                0 -> b_2.T(continuation, __db, TvPostRunnable(this, 27), true)
                1 -> b_2.T(continuation, __db, TvShowQueryBlock(this, 3), true)
                else -> b_2.T(continuation, __db, TvShowQueryBlock(this, 9), true)
            }
        }
    }

    /**
     * updateFavorite hands over the whole TvShow together with the flag, while setFavorite works
     * from the id alone and its callable gets no DAO reference.
     */
    public override fun updateFavorite(
        tvShow: TvShow,
        isFavorite: Boolean,
    ) {
        when (variant) {
            0 -> performBlocking(__db, false, true, FavoriteCallable(this, tvShow, isFavorite, 1))
            1 -> performBlocking(__db, false, true, FavoriteCallable(this, tvShow, isFavorite, 2))
            else -> performBlocking(__db, false, true, FavoriteCallable(this, tvShow, isFavorite, 3))
        }
    }

    public override suspend fun getShowsWithoutPoster(): List<TvShow> {
        return suspendCoroutineUninterceptedOrReturn<List<TvShow>> { continuation ->
            when (variant) {
                0 -> b_2.T(continuation, __db, TvPostRunnable(this, 26), true)
                1 -> b_2.T(continuation, __db, TvShowQueryBlock(this, 2), true)
                else -> b_2.T(continuation, __db, TvShowQueryBlock(this, 8), true)
            }
        }
    }

    /**
     * Code 0 means the same in both action classes: each runs deleteAdapterE.handle on the given
     * connection.
     */
    public override fun update(tvShow: TvShow) {
        when (variant) {
            0 -> performBlocking(__db, false, true, TvShowEntityAction(this, tvShow, 0))
            1 -> performBlocking(__db, false, true, TvShowUpdateAction(this, tvShow, 0))
            else -> performBlocking(__db, false, true, TvShowDeleteAction(this, tvShow, 0))
        }
    }

    public override fun setFavorite(
        id: String,
        favorite: Boolean,
        favoritedAtMillis: Long?,
    ) {
        when (variant) {
            // favoritedAtMillis is passed on as given, null included.
            0 -> performBlocking(__db, false, true, ProgressCallable(favorite, favoritedAtMillis, id, 1))
            1 -> performBlocking(__db, false, true, ProgressCallable(favorite, favoritedAtMillis, id, 2))
            else -> performBlocking(__db, false, true, ProgressCallable(favorite, favoritedAtMillis, id, 3))
        }
    }

    /**
     * Has no variant branch, so every instance runs TvPostRunnable code 30 whatever variant it was
     * built with.
     */
    public override fun getWatchHistory(): Flow<List<TvShow>> =
        CacheUtils.observeTable(__db, arrayOf("tv_shows"), TvPostRunnable(this, 30))
}
