/*
 * Bundles many unrelated single-argument bodies behind one function object: invoke switches on the
 * selector fixed at construction, casts its argument to the type that branch expects and returns
 * that branch's result as Any?. Selectors 0 to 12 read the tv_shows table through an
 * SQLiteConnection and turn each row into a TvShow or, for 6 and 10, collect only ids; several of
 * them delegate to private load methods that share one row mapping and differ only in their SQL.
 * The other branches inflate view bindings, read fields from model objects, adjust Glide requests
 * or navigation builders, step a prepared statement, or declare elements on a serial descriptor
 * builder. Apart from the immutable selector no state is kept between calls, so one instance can
 * be invoked any number of times, but every call must pass an argument of the exact type its
 * selector expects.
 */
package app.data.tvshow

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.OpenSubtitles.Subtitle
import com.quavedex.flix.utils.UserDataCache.CachedEpisode
import com.quavedex.flix.utils.UserDataCache.CachedMovie
import com.quavedex.flix.utils.UserDataCache.CachedTvShow

import app.ui.binding.HeaderGenreMobileBinding
import app.ui.binding.PeopleHeaderBinding

import app.converters.toDate

import app.lambda.DescriptorSupplier

import app.serialization.DeferredDescriptor

import java.util.Date

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Single-argument function whose body is chosen by [selector].
 */
class TvShowQuery(val selector: Int) : (Any?) -> Any? {

    /**
     * Secondary constructor that forwards only the selector, so an instance built this way
     * dispatches exactly like one built with the primary constructor.
     */
    constructor(dao: TvShowDaoImpl, selector: Int) : this(selector)

    /**
     * Returns the favourite rows (isFavorite = 1) as a MutableList<TvShow>, newest
     * favoritedAtMillis first, and is reached through selector 4. With stored values 3000, 1000
     * and NULL the order is 3000, 1000, NULL, because SQLite ranks NULL lowest and DESC puts it
     * last. The SQL admits only an isFavorite of exactly 1, even though the Kotlin mapping below
     * would treat any non-zero value as true.
     */
    private fun loadFavoriteTvShows(o: Any?): Any {
        // The argument must be an SQLiteConnection; any other type fails this cast before a
        // statement is prepared.
        val _connection = o as SQLiteConnection
        // run only scopes the statement, and its value is whatever the try block yields.
        return run {
            // prepare runs before the try, so if preparing the SQL throws there is no statement
            // yet and the finally block is never entered.
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tv_shows WHERE isFavorite = 1 ORDER BY favoritedAtMillis DESC")
            try {
                // Column positions are looked up by name once per query, not once per row;
                // getColumnIndexOrThrow throws when the result lacks a name, so a renamed or
                // dropped column fails here before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                // favoritedAtMillis appears both in this lookup and in the ORDER BY, so renaming
                // the column breaks the SQL text and this lookup together.
                val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                // Starts empty, so a query that matches no rows skips the loop and returns an
                // empty list, never null.
                val _result: MutableList<TvShow> = mutableListOf()
                // step() moves to the next row and returns false once the rows run out, which ends
                // the loop.
                while (_stmt.step()) {
                    val _item: TvShow
                    val _tmpId: String
                    // id and title are read with no null check, so the mapping depends on these
                    // two columns always holding text.
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    // Each nullable column is tested with isNull first, so an SQL NULL becomes a
                    // Kotlin null instead of being read through the typed getter.
                    val _tmpOverview: String?
                    if (_stmt.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null
                    } else {
                        _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                    }
                    val _tmpRuntime: Int?
                    if (_stmt.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null
                    } else {
                        // SQLite integers arrive as Long and are narrowed with toInt(), which
                        // keeps the low 32 bits: 95 stays 95, and 4294967391 would also become 95.
                        _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                    }
                    val _tmpTrailer: String?
                    if (_stmt.isNull(_columnIndexOfTrailer)) {
                        _tmpTrailer = null
                    } else {
                        _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                    }
                    val _tmpQuality: String?
                    if (_stmt.isNull(_columnIndexOfQuality)) {
                        _tmpQuality = null
                    } else {
                        _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                    }
                    val _tmpRating: Double?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        // Rating is read as a Double, so an integer stored in the column, such as
                        // 8, comes back as 8.0.
                        _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpBanner: String?
                    if (_stmt.isNull(_columnIndexOfBanner)) {
                        _tmpBanner = null
                    } else {
                        _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp: Int
                    // isFavorite is stored as an integer and becomes true for any non-zero value:
                    // 1 and 2 both map to true, and only 0 maps to false.
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    _tmpIsFavorite = _tmp != 0
                    // released is read as text, or as null when the column is NULL, and handed to
                    // toDate, so the stored text must be in a form toDate accepts.
                    val _tmpReleased: Date?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfReleased)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                    }
                    _tmpReleased = toDate(_tmp_1)
                    val _tmpFavoritedAtMillis: Long?
                    if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                        _tmpFavoritedAtMillis = null
                    } else {
                        // favoritedAtMillis keeps its full Long width, unlike runtime, so no
                        // narrowing happens to it.
                        _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                    }
                    val _tmpIsWatching: Boolean
                    val _tmp_2: Int
                    // isWatching follows the same non-zero rule as isFavorite but has no SQL
                    // filter on it, so any stored integer is accepted.
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                    _tmpIsWatching = _tmp_2 != 0
                    // A TvShow is built with its no-argument constructor and then filled field by
                    // field, so the item is complete only after all thirteen assignments below
                    // have run.
                    _item = TvShow()
                    _item.id = _tmpId
                    _item.title = _tmpTitle
                    _item.overview = _tmpOverview
                    _item.runtime = _tmpRuntime
                    _item.trailer = _tmpTrailer
                    _item.quality = _tmpQuality
                    _item.rating = _tmpRating
                    _item.poster = _tmpPoster
                    _item.banner = _tmpBanner
                    _item.isFavorite = _tmpIsFavorite
                    _item.released = _tmpReleased
                    _item.favoritedAtMillis = _tmpFavoritedAtMillis
                    _item.isWatching = _tmpIsWatching
                    // Items are appended in the order step() yields rows, which in this method
                    // follows the ORDER BY.
                    _result.add(_item)
                }
                // The list is the value of the try block and therefore of run; the finally block
                // still executes before it is returned.
                _result
            } finally {
                // Closing in finally releases the statement whether the loop finishes or a lookup,
                // getter or conversion throws partway through a row.
                _stmt.close()
            }
        }
    }

    /**
     * Maps every tv_shows row, with no WHERE or ORDER BY, and is reached through selector 5. Its
     * row mapping matches loadFavoriteTvShows, so a change to the table's columns has to be
     * carried into each load method and each inline branch of invoke.
     */
    private fun loadAllTvShows(o: Any?): Any {
        val _connection = o as SQLiteConnection
        return run {
            // Without ORDER BY the row order is whatever SQLite yields, so a caller that needs a
            // stable order has to sort the returned list itself.
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tv_shows")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                // The list is returned typed as Any, so callers cast it back to a list of TvShow
                // before use.
                val _result: MutableList<TvShow> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TvShow
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpOverview: String?
                    if (_stmt.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null
                    } else {
                        _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                    }
                    val _tmpRuntime: Int?
                    if (_stmt.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null
                    } else {
                        // A NULL runtime stays null rather than becoming 0, so a missing runtime
                        // can be told apart from a runtime of zero.
                        _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                    }
                    val _tmpTrailer: String?
                    if (_stmt.isNull(_columnIndexOfTrailer)) {
                        _tmpTrailer = null
                    } else {
                        _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                    }
                    val _tmpQuality: String?
                    if (_stmt.isNull(_columnIndexOfQuality)) {
                        _tmpQuality = null
                    } else {
                        _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                    }
                    val _tmpRating: Double?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpBanner: String?
                    if (_stmt.isNull(_columnIndexOfBanner)) {
                        _tmpBanner = null
                    } else {
                        _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    _tmpIsFavorite = _tmp != 0
                    val _tmpReleased: Date?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfReleased)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                    }
                    // toDate receives null whenever released is NULL, so how a missing date is
                    // represented is decided inside toDate.
                    _tmpReleased = toDate(_tmp_1)
                    val _tmpFavoritedAtMillis: Long?
                    if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                        _tmpFavoritedAtMillis = null
                    } else {
                        _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                    }
                    val _tmpIsWatching: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                    _tmpIsWatching = _tmp_2 != 0
                    _item = TvShow()
                    _item.id = _tmpId
                    _item.title = _tmpTitle
                    _item.overview = _tmpOverview
                    _item.runtime = _tmpRuntime
                    _item.trailer = _tmpTrailer
                    _item.quality = _tmpQuality
                    _item.rating = _tmpRating
                    _item.poster = _tmpPoster
                    _item.banner = _tmpBanner
                    _item.isFavorite = _tmpIsFavorite
                    _item.released = _tmpReleased
                    _item.favoritedAtMillis = _tmpFavoritedAtMillis
                    _item.isWatching = _tmpIsWatching
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed even when the table is empty and the loop body never
                // ran.
                _stmt.close()
            }
        }
    }

    /**
     * Runs the same unfiltered SELECT * as loadAllTvShows and maps rows the same way; it is
     * reached through selector 7.
     */
    private fun loadTvShowList(o: Any?): Any {
        val _connection = o as SQLiteConnection
        return run {
            // Because the query selects every column with *, the name lookups below, not the
            // column order of the table, decide which value lands in which field.
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tv_shows")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                val _result: MutableList<TvShow> = mutableListOf()
                // Each iteration builds a separate TvShow, so changing one item in the returned
                // list does not affect any other item.
                while (_stmt.step()) {
                    val _item: TvShow
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpOverview: String?
                    if (_stmt.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null
                    } else {
                        _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                    }
                    val _tmpRuntime: Int?
                    if (_stmt.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null
                    } else {
                        _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                    }
                    val _tmpTrailer: String?
                    if (_stmt.isNull(_columnIndexOfTrailer)) {
                        _tmpTrailer = null
                    } else {
                        _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                    }
                    val _tmpQuality: String?
                    if (_stmt.isNull(_columnIndexOfQuality)) {
                        _tmpQuality = null
                    } else {
                        _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                    }
                    val _tmpRating: Double?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpBanner: String?
                    if (_stmt.isNull(_columnIndexOfBanner)) {
                        _tmpBanner = null
                    } else {
                        _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    // Negative values count as favourites too: a stored -1 maps to true, since the
                    // test is only against zero.
                    _tmpIsFavorite = _tmp != 0
                    val _tmpReleased: Date?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfReleased)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                    }
                    _tmpReleased = toDate(_tmp_1)
                    val _tmpFavoritedAtMillis: Long?
                    if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                        _tmpFavoritedAtMillis = null
                    } else {
                        _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                    }
                    val _tmpIsWatching: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                    _tmpIsWatching = _tmp_2 != 0
                    _item = TvShow()
                    _item.id = _tmpId
                    _item.title = _tmpTitle
                    _item.overview = _tmpOverview
                    _item.runtime = _tmpRuntime
                    _item.trailer = _tmpTrailer
                    _item.quality = _tmpQuality
                    _item.rating = _tmpRating
                    _item.poster = _tmpPoster
                    _item.banner = _tmpBanner
                    _item.isFavorite = _tmpIsFavorite
                    _item.released = _tmpReleased
                    _item.favoritedAtMillis = _tmpFavoritedAtMillis
                    _item.isWatching = _tmpIsWatching
                    _result.add(_item)
                }
                // The result reflects the table at the moment the rows were stepped and does not
                // follow later changes.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Selects rows whose poster column is NULL or holds text of zero length, and is reached
     * through selector 8. The comparison is exact, so a poster made only of spaces is not matched;
     * banner is not examined here.
     */
    private fun loadTvShowsWithoutPoster(o: Any?): Any {
        val _connection = o as SQLiteConnection
        return run {
            // Lowercase or is the same SQL operator as OR; either condition alone is enough to
            // include a row.
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tv_shows WHERE poster IS NULL or poster = ''")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                val _result: MutableList<TvShow> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TvShow
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpOverview: String?
                    if (_stmt.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null
                    } else {
                        _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                    }
                    val _tmpRuntime: Int?
                    if (_stmt.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null
                    } else {
                        _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                    }
                    val _tmpTrailer: String?
                    if (_stmt.isNull(_columnIndexOfTrailer)) {
                        _tmpTrailer = null
                    } else {
                        _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                    }
                    val _tmpQuality: String?
                    if (_stmt.isNull(_columnIndexOfQuality)) {
                        _tmpQuality = null
                    } else {
                        _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                    }
                    val _tmpRating: Double?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                    }
                    // Rows that pass this filter arrive with either a null poster or a zero-length
                    // one read as text, so callers have to handle both forms.
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpBanner: String?
                    if (_stmt.isNull(_columnIndexOfBanner)) {
                        _tmpBanner = null
                    } else {
                        _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    _tmpIsFavorite = _tmp != 0
                    val _tmpReleased: Date?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfReleased)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                    }
                    _tmpReleased = toDate(_tmp_1)
                    val _tmpFavoritedAtMillis: Long?
                    if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                        _tmpFavoritedAtMillis = null
                    } else {
                        _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                    }
                    val _tmpIsWatching: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                    _tmpIsWatching = _tmp_2 != 0
                    _item = TvShow()
                    _item.id = _tmpId
                    _item.title = _tmpTitle
                    _item.overview = _tmpOverview
                    _item.runtime = _tmpRuntime
                    _item.trailer = _tmpTrailer
                    _item.quality = _tmpQuality
                    _item.rating = _tmpRating
                    _item.poster = _tmpPoster
                    _item.banner = _tmpBanner
                    _item.isFavorite = _tmpIsFavorite
                    _item.released = _tmpReleased
                    _item.favoritedAtMillis = _tmpFavoritedAtMillis
                    _item.isWatching = _tmpIsWatching
                    _result.add(_item)
                }
                // An empty list means every stored row has a poster with at least one character.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns favourites together with rows missing a poster or a banner, each row once in no
     * defined order, and is reached through selector 9. A favourite with both images set is
     * included by the first condition alone, while a non-favourite with a zero-length banner is
     * included by the last one.
     */
    private fun loadFavoriteOrIncompleteTvShows(o: Any?): Any {
        val _connection = o as SQLiteConnection
        return run {
            // The OR conditions are evaluated per row, so a favourite that also lacks a poster
            // still appears only once.
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tv_shows WHERE isFavorite = 1 OR poster IS NULL OR poster = '' OR banner IS NULL OR banner = ''")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                val _result: MutableList<TvShow> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TvShow
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpOverview: String?
                    if (_stmt.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null
                    } else {
                        _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                    }
                    val _tmpRuntime: Int?
                    if (_stmt.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null
                    } else {
                        _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                    }
                    val _tmpTrailer: String?
                    if (_stmt.isNull(_columnIndexOfTrailer)) {
                        _tmpTrailer = null
                    } else {
                        _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                    }
                    val _tmpQuality: String?
                    if (_stmt.isNull(_columnIndexOfQuality)) {
                        _tmpQuality = null
                    } else {
                        _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                    }
                    val _tmpRating: Double?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    // Rows chosen for a missing banner reach this point with a null or zero-length
                    // banner, while favourites may carry any banner value.
                    val _tmpBanner: String?
                    if (_stmt.isNull(_columnIndexOfBanner)) {
                        _tmpBanner = null
                    } else {
                        _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    _tmpIsFavorite = _tmp != 0
                    val _tmpReleased: Date?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfReleased)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                    }
                    _tmpReleased = toDate(_tmp_1)
                    val _tmpFavoritedAtMillis: Long?
                    if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                        _tmpFavoritedAtMillis = null
                    } else {
                        _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                    }
                    val _tmpIsWatching: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                    _tmpIsWatching = _tmp_2 != 0
                    _item = TvShow()
                    _item.id = _tmpId
                    _item.title = _tmpTitle
                    _item.overview = _tmpOverview
                    _item.runtime = _tmpRuntime
                    _item.trailer = _tmpTrailer
                    _item.quality = _tmpQuality
                    _item.rating = _tmpRating
                    _item.poster = _tmpPoster
                    _item.banner = _tmpBanner
                    _item.isFavorite = _tmpIsFavorite
                    _item.released = _tmpReleased
                    _item.favoritedAtMillis = _tmpFavoritedAtMillis
                    _item.isWatching = _tmpIsWatching
                    _result.add(_item)
                }
                // Because no ORDER BY is given, favourites and incomplete rows can be interleaved
                // in any order.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Another unfiltered read of all tv_shows rows, reached through selector 11; the returned list
     * is built fully in memory and does not change when the table changes afterwards.
     */
    private fun loadTvShowSnapshot(o: Any?): Any {
        val _connection = o as SQLiteConnection
        return run {
            // The query has no LIMIT, so the list grows with the table: a table of 500 rows yields
            // 500 TvShow objects in one call.
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tv_shows")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                // Each row is copied out before the next step(), so the list stays valid after the
                // statement is closed in finally.
                val _result: MutableList<TvShow> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TvShow
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpOverview: String?
                    if (_stmt.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null
                    } else {
                        _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                    }
                    val _tmpRuntime: Int?
                    if (_stmt.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null
                    } else {
                        _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                    }
                    val _tmpTrailer: String?
                    if (_stmt.isNull(_columnIndexOfTrailer)) {
                        _tmpTrailer = null
                    } else {
                        _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                    }
                    val _tmpQuality: String?
                    if (_stmt.isNull(_columnIndexOfQuality)) {
                        _tmpQuality = null
                    } else {
                        _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                    }
                    val _tmpRating: Double?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpBanner: String?
                    if (_stmt.isNull(_columnIndexOfBanner)) {
                        _tmpBanner = null
                    } else {
                        _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    _tmpIsFavorite = _tmp != 0
                    val _tmpReleased: Date?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfReleased)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                    }
                    _tmpReleased = toDate(_tmp_1)
                    val _tmpFavoritedAtMillis: Long?
                    if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                        _tmpFavoritedAtMillis = null
                    } else {
                        _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                    }
                    val _tmpIsWatching: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                    _tmpIsWatching = _tmp_2 != 0
                    _item = TvShow()
                    _item.id = _tmpId
                    _item.title = _tmpTitle
                    _item.overview = _tmpOverview
                    _item.runtime = _tmpRuntime
                    _item.trailer = _tmpTrailer
                    _item.quality = _tmpQuality
                    _item.rating = _tmpRating
                    _item.poster = _tmpPoster
                    _item.banner = _tmpBanner
                    _item.isFavorite = _tmpIsFavorite
                    _item.released = _tmpReleased
                    _item.favoritedAtMillis = _tmpFavoritedAtMillis
                    _item.isWatching = _tmpIsWatching
                    _result.add(_item)
                }
                // An empty table gives an empty list here as well, never null.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the same favourites query as loadFavoriteTvShows, newest favoritedAtMillis first, and
     * is reached through selector 12. Two favourites with an equal favoritedAtMillis have no
     * defined order relative to each other.
     */
    private fun loadFavoriteTvShowsSorted(o: Any?): Any {
        val _connection = o as SQLiteConnection
        return run {
            // Only rows whose isFavorite equals exactly 1 pass, so the isFavorite read below is
            // true for every item this method returns.
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tv_shows WHERE isFavorite = 1 ORDER BY favoritedAtMillis DESC")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                val _result: MutableList<TvShow> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TvShow
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpOverview: String?
                    if (_stmt.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null
                    } else {
                        _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                    }
                    val _tmpRuntime: Int?
                    if (_stmt.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null
                    } else {
                        _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                    }
                    val _tmpTrailer: String?
                    if (_stmt.isNull(_columnIndexOfTrailer)) {
                        _tmpTrailer = null
                    } else {
                        _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                    }
                    val _tmpQuality: String?
                    if (_stmt.isNull(_columnIndexOfQuality)) {
                        _tmpQuality = null
                    } else {
                        _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                    }
                    val _tmpRating: Double?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpBanner: String?
                    if (_stmt.isNull(_columnIndexOfBanner)) {
                        _tmpBanner = null
                    } else {
                        _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    _tmpIsFavorite = _tmp != 0
                    val _tmpReleased: Date?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfReleased)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                    }
                    _tmpReleased = toDate(_tmp_1)
                    val _tmpFavoritedAtMillis: Long?
                    if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                        _tmpFavoritedAtMillis = null
                    } else {
                        _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                    }
                    val _tmpIsWatching: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                    _tmpIsWatching = _tmp_2 != 0
                    _item = TvShow()
                    _item.id = _tmpId
                    _item.title = _tmpTitle
                    _item.overview = _tmpOverview
                    _item.runtime = _tmpRuntime
                    _item.trailer = _tmpTrailer
                    _item.quality = _tmpQuality
                    _item.rating = _tmpRating
                    _item.poster = _tmpPoster
                    _item.banner = _tmpBanner
                    _item.isFavorite = _tmpIsFavorite
                    _item.released = _tmpReleased
                    _item.favoritedAtMillis = _tmpFavoritedAtMillis
                    _item.isWatching = _tmpIsWatching
                    _result.add(_item)
                }
                // The list is returned in the descending order produced by SQLite, and nothing in
                // the loop reorders it.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Dispatches on selector; since the selector is fixed for the instance, each instance always
     * runs the same branch. Every branch casts p1 itself, so passing the wrong type throws at that
     * cast instead of being ignored. The real type of the result depends on the branch: a list, a
     * view binding, an id, a Glide builder, a Boolean, Unit or a view model.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        // Selector 0 runs the unfiltered query inline instead of calling a load method, and
        // returns a list of the same shape as loadAllTvShows.
        0 -> {
            run {
                // p1 is cast inline, so a non-connection argument fails here before any SQL is
                // prepared.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM tv_shows")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                    val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                    val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                    val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                    val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                    val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                    val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                    val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                    val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                    val _result: MutableList<TvShow> = mutableListOf()
                    // The loop reads columns only through the indices resolved above, so it does
                    // not depend on the table's physical column order.
                    while (_stmt.step()) {
                        val _item: TvShow
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        val _tmpOverview: String?
                        if (_stmt.isNull(_columnIndexOfOverview)) {
                            _tmpOverview = null
                        } else {
                            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                        }
                        val _tmpRuntime: Int?
                        if (_stmt.isNull(_columnIndexOfRuntime)) {
                            _tmpRuntime = null
                        } else {
                            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                        }
                        val _tmpTrailer: String?
                        if (_stmt.isNull(_columnIndexOfTrailer)) {
                            _tmpTrailer = null
                        } else {
                            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                        }
                        val _tmpQuality: String?
                        if (_stmt.isNull(_columnIndexOfQuality)) {
                            _tmpQuality = null
                        } else {
                            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                        }
                        val _tmpRating: Double?
                        if (_stmt.isNull(_columnIndexOfRating)) {
                            _tmpRating = null
                        } else {
                            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                        }
                        val _tmpPoster: String?
                        if (_stmt.isNull(_columnIndexOfPoster)) {
                            _tmpPoster = null
                        } else {
                            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                        }
                        val _tmpBanner: String?
                        if (_stmt.isNull(_columnIndexOfBanner)) {
                            _tmpBanner = null
                        } else {
                            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                        }
                        val _tmpIsFavorite: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                        _tmpIsFavorite = _tmp != 0
                        val _tmpReleased: Date?
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfReleased)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                        }
                        _tmpReleased = toDate(_tmp_1)
                        val _tmpFavoritedAtMillis: Long?
                        if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                            _tmpFavoritedAtMillis = null
                        } else {
                            _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                        }
                        val _tmpIsWatching: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                        _tmpIsWatching = _tmp_2 != 0
                        _item = TvShow()
                        _item.id = _tmpId
                        _item.title = _tmpTitle
                        _item.overview = _tmpOverview
                        _item.runtime = _tmpRuntime
                        _item.trailer = _tmpTrailer
                        _item.quality = _tmpQuality
                        _item.rating = _tmpRating
                        _item.poster = _tmpPoster
                        _item.banner = _tmpBanner
                        _item.isFavorite = _tmpIsFavorite
                        _item.released = _tmpReleased
                        _item.favoritedAtMillis = _tmpFavoritedAtMillis
                        _item.isWatching = _tmpIsWatching
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // Each inline branch closes its own statement in finally, exactly as the load
                    // methods do.
                    _stmt.close()
                }
            }
        }
        // Selector 1 runs the same unfiltered query and mapping as selector 0, so both return all
        // rows in SQLite's unspecified order.
        1 -> {
            run {
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM tv_shows")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                    val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                    val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                    val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                    val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                    val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                    val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                    val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                    val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                    val _result: MutableList<TvShow> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: TvShow
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        val _tmpOverview: String?
                        if (_stmt.isNull(_columnIndexOfOverview)) {
                            _tmpOverview = null
                        } else {
                            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                        }
                        val _tmpRuntime: Int?
                        if (_stmt.isNull(_columnIndexOfRuntime)) {
                            _tmpRuntime = null
                        } else {
                            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                        }
                        val _tmpTrailer: String?
                        if (_stmt.isNull(_columnIndexOfTrailer)) {
                            _tmpTrailer = null
                        } else {
                            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                        }
                        val _tmpQuality: String?
                        if (_stmt.isNull(_columnIndexOfQuality)) {
                            _tmpQuality = null
                        } else {
                            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                        }
                        val _tmpRating: Double?
                        if (_stmt.isNull(_columnIndexOfRating)) {
                            _tmpRating = null
                        } else {
                            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                        }
                        val _tmpPoster: String?
                        if (_stmt.isNull(_columnIndexOfPoster)) {
                            _tmpPoster = null
                        } else {
                            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                        }
                        val _tmpBanner: String?
                        if (_stmt.isNull(_columnIndexOfBanner)) {
                            _tmpBanner = null
                        } else {
                            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                        }
                        val _tmpIsFavorite: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                        _tmpIsFavorite = _tmp != 0
                        val _tmpReleased: Date?
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfReleased)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                        }
                        _tmpReleased = toDate(_tmp_1)
                        val _tmpFavoritedAtMillis: Long?
                        if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                            _tmpFavoritedAtMillis = null
                        } else {
                            _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                        }
                        val _tmpIsWatching: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                        _tmpIsWatching = _tmp_2 != 0
                        _item = TvShow()
                        _item.id = _tmpId
                        _item.title = _tmpTitle
                        _item.overview = _tmpOverview
                        _item.runtime = _tmpRuntime
                        _item.trailer = _tmpTrailer
                        _item.quality = _tmpQuality
                        _item.rating = _tmpRating
                        _item.poster = _tmpPoster
                        _item.banner = _tmpBanner
                        _item.isFavorite = _tmpIsFavorite
                        _item.released = _tmpReleased
                        _item.favoritedAtMillis = _tmpFavoritedAtMillis
                        _item.isWatching = _tmpIsWatching
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
        // Selector 2 applies the missing-poster filter inline, returning the same rows as
        // loadTvShowsWithoutPoster.
        2 -> {
            run {
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM tv_shows WHERE poster IS NULL or poster = ''")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                    val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                    val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                    val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                    val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                    val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                    val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                    val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                    val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                    val _result: MutableList<TvShow> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: TvShow
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        val _tmpOverview: String?
                        if (_stmt.isNull(_columnIndexOfOverview)) {
                            _tmpOverview = null
                        } else {
                            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                        }
                        val _tmpRuntime: Int?
                        if (_stmt.isNull(_columnIndexOfRuntime)) {
                            _tmpRuntime = null
                        } else {
                            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                        }
                        val _tmpTrailer: String?
                        if (_stmt.isNull(_columnIndexOfTrailer)) {
                            _tmpTrailer = null
                        } else {
                            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                        }
                        val _tmpQuality: String?
                        if (_stmt.isNull(_columnIndexOfQuality)) {
                            _tmpQuality = null
                        } else {
                            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                        }
                        val _tmpRating: Double?
                        if (_stmt.isNull(_columnIndexOfRating)) {
                            _tmpRating = null
                        } else {
                            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                        }
                        val _tmpPoster: String?
                        if (_stmt.isNull(_columnIndexOfPoster)) {
                            _tmpPoster = null
                        } else {
                            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                        }
                        val _tmpBanner: String?
                        if (_stmt.isNull(_columnIndexOfBanner)) {
                            _tmpBanner = null
                        } else {
                            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                        }
                        val _tmpIsFavorite: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                        _tmpIsFavorite = _tmp != 0
                        val _tmpReleased: Date?
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfReleased)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                        }
                        _tmpReleased = toDate(_tmp_1)
                        val _tmpFavoritedAtMillis: Long?
                        if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                            _tmpFavoritedAtMillis = null
                        } else {
                            _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                        }
                        val _tmpIsWatching: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                        _tmpIsWatching = _tmp_2 != 0
                        _item = TvShow()
                        _item.id = _tmpId
                        _item.title = _tmpTitle
                        _item.overview = _tmpOverview
                        _item.runtime = _tmpRuntime
                        _item.trailer = _tmpTrailer
                        _item.quality = _tmpQuality
                        _item.rating = _tmpRating
                        _item.poster = _tmpPoster
                        _item.banner = _tmpBanner
                        _item.isFavorite = _tmpIsFavorite
                        _item.released = _tmpReleased
                        _item.favoritedAtMillis = _tmpFavoritedAtMillis
                        _item.isWatching = _tmpIsWatching
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
        // Selector 3 applies the favourite-or-missing-image filter inline, returning the same rows
        // as loadFavoriteOrIncompleteTvShows.
        3 -> {
            run {
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM tv_shows WHERE isFavorite = 1 OR poster IS NULL OR poster = '' OR banner IS NULL OR banner = ''")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
                    val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
                    val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
                    val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                    val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                    val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
                    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
                    val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
                    val _columnIndexOfFavoritedAtMillis: Int = getColumnIndexOrThrow(_stmt, "favoritedAtMillis")
                    val _columnIndexOfIsWatching: Int = getColumnIndexOrThrow(_stmt, "isWatching")
                    val _result: MutableList<TvShow> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: TvShow
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        val _tmpOverview: String?
                        if (_stmt.isNull(_columnIndexOfOverview)) {
                            _tmpOverview = null
                        } else {
                            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
                        }
                        val _tmpRuntime: Int?
                        if (_stmt.isNull(_columnIndexOfRuntime)) {
                            _tmpRuntime = null
                        } else {
                            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
                        }
                        val _tmpTrailer: String?
                        if (_stmt.isNull(_columnIndexOfTrailer)) {
                            _tmpTrailer = null
                        } else {
                            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
                        }
                        val _tmpQuality: String?
                        if (_stmt.isNull(_columnIndexOfQuality)) {
                            _tmpQuality = null
                        } else {
                            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
                        }
                        val _tmpRating: Double?
                        if (_stmt.isNull(_columnIndexOfRating)) {
                            _tmpRating = null
                        } else {
                            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
                        }
                        val _tmpPoster: String?
                        if (_stmt.isNull(_columnIndexOfPoster)) {
                            _tmpPoster = null
                        } else {
                            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                        }
                        val _tmpBanner: String?
                        if (_stmt.isNull(_columnIndexOfBanner)) {
                            _tmpBanner = null
                        } else {
                            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                        }
                        val _tmpIsFavorite: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                        _tmpIsFavorite = _tmp != 0
                        val _tmpReleased: Date?
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfReleased)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfReleased)
                        }
                        _tmpReleased = toDate(_tmp_1)
                        val _tmpFavoritedAtMillis: Long?
                        if (_stmt.isNull(_columnIndexOfFavoritedAtMillis)) {
                            _tmpFavoritedAtMillis = null
                        } else {
                            _tmpFavoritedAtMillis = _stmt.getLong(_columnIndexOfFavoritedAtMillis)
                        }
                        val _tmpIsWatching: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsWatching).toInt()
                        _tmpIsWatching = _tmp_2 != 0
                        _item = TvShow()
                        _item.id = _tmpId
                        _item.title = _tmpTitle
                        _item.overview = _tmpOverview
                        _item.runtime = _tmpRuntime
                        _item.trailer = _tmpTrailer
                        _item.quality = _tmpQuality
                        _item.rating = _tmpRating
                        _item.poster = _tmpPoster
                        _item.banner = _tmpBanner
                        _item.isFavorite = _tmpIsFavorite
                        _item.released = _tmpReleased
                        _item.favoritedAtMillis = _tmpFavoritedAtMillis
                        _item.isWatching = _tmpIsWatching
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
        // Selectors 4, 5, 7, 8, 9, 11 and 12 hand the raw argument to a private loader, which does
        // its own connection cast.
        4 -> loadFavoriteTvShows(p1)
        5 -> loadAllTvShows(p1)
        // Selectors 6 and 10 fetch only ids, so no TvShow is built and no lookup of columns by
        // name is needed.
        6 -> {
            run {
                // With a single selected column the id is always at index 0.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT id FROM tv_shows")
                try {
                    val _result: MutableList<String> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: String
                        // getText is called without an isNull check, so this relies on id never
                        // being NULL.
                        _item = _stmt.getText(0)
                        _result.add(_item)
                    }
                    // The result is a MutableList<String> of ids, one per row, with no ordering
                    // guaranteed.
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
        7 -> loadTvShowList(p1)
        8 -> loadTvShowsWithoutPoster(p1)
        9 -> loadFavoriteOrIncompleteTvShows(p1)
        // Selector 10 runs the same id-only query and produces the same list as selector 6.
        10 -> {
            run {
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT id FROM tv_shows")
                try {
                    val _result: MutableList<String> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: String
                        _item = _stmt.getText(0)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
        11 -> loadTvShowSnapshot(p1)
        12 -> loadFavoriteTvShowsSorted(p1)
        // Ignores p1 and returns a new ClearEntryStateViewModel on every call; the suppression
        // lets the code refer to a declaration Kotlin would otherwise report as not visible.
        13 -> @Suppress("INVISIBLE_REFERENCE") FragmentNavigator.ClearEntryStateViewModel()
        // Inflates the binding with the parent's context; passing false leaves the view
        // unattached, so adding it to parent is up to the caller, while parent still supplies its
        // layout parameters.
        14 -> {
            val parent: ViewGroup = p1 as ViewGroup
            HeaderGenreMobileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        }
        // Selectors 15 to 18 each turn a cached model into its id; 15 and 17 both read
        // CachedMovie.id.
        15 -> {
            val movie: CachedMovie = p1 as CachedMovie
            movie.id
        }
        // Selector 16 reads the id of a CachedTvShow; any other argument type fails the cast.
        16 -> {
            val tvShow: CachedTvShow = p1 as CachedTvShow
            tvShow.id
        }
        17 -> {
            val movie: CachedMovie = p1 as CachedMovie
            movie.id
        }
        // Selector 18 reads the id of a CachedEpisode, so the argument must be that type and not a
        // movie or show.
        18 -> {
            val episode: CachedEpisode = p1 as CachedEpisode
            episode.id
        }
        // Selectors 19 and 20 add a cross-fade transition and return the builder that transition
        // hands back, so the caller can keep chaining calls on it.
        19 -> {
            @Suppress("UNCHECKED_CAST")
            val builder: RequestBuilder<Drawable> = p1 as RequestBuilder<Drawable>
            // The cast to RequestBuilder<Drawable> cannot check its type argument at runtime, so
            // the generic part of the type is not verified by this cast.
            builder.transition(DrawableTransitionOptions.withCrossFade())
        }
        20 -> {
            @Suppress("UNCHECKED_CAST")
            val builder: RequestBuilder<Drawable> = p1 as RequestBuilder<Drawable>
            builder.transition(DrawableTransitionOptions.withCrossFade())
        }
        // Selector 21 follows the same inflation pattern as selector 14, for PeopleHeaderBinding.
        21 -> {
            val parent: ViewGroup = p1 as ViewGroup
            PeopleHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        }
        // Executes one step of a statement owned by the caller and returns the Boolean from
        // step(): true when a row is available, false when there are no more rows. The statement
        // is not closed here.
        22 -> {
            val statement: SQLiteStatement = p1 as SQLiteStatement
            statement.step()
        }
        // Collects column 0 of every remaining row into a read-only list of Int; when no rows
        // remain, the list is empty. The statement is left open for whoever owns it.
        23 -> {
            run {
                val _stmt: SQLiteStatement = p1 as SQLiteStatement
                // buildList yields a read-only List, unlike the MutableList results of the query
                // branches above.
                buildList {
                    while (_stmt.step()) {
                        // Each value is narrowed from Long with toInt(), keeping the low 32 bits,
                        // so a stored 7 becomes 7.
                        add(_stmt.getLong(0).toInt())
                    }
                }
            }
        }
        // Selectors 24 to 26 each return one property of the argument unchanged; 24 reads the name
        // of a Video.Server.
        24 -> {
            val server: Video.Server = p1 as Video.Server
            server.name
        }
        // Selector 25 returns the subtitle's languageName as it is stored on the object.
        25 -> {
            val subtitle: Subtitle = p1 as Subtitle
            subtitle.languageName
        }
        // Selector 26 returns subDownloadsCnt, boxed as Any? like every other result of invoke.
        26 -> {
            val subtitle: Subtitle = p1 as Subtitle
            subtitle.subDownloadsCnt
        }
        // Selectors 27 and 28 set inclusive so the popUpTo destination is removed as well; they
        // return Unit so the function fits a builder block that returns nothing.
        27 -> {
            val popUpTo: PopUpToBuilder = p1 as PopUpToBuilder
            popUpTo.inclusive = true
            Unit
        }
        28 -> {
            val popUpTo: PopUpToBuilder = p1 as PopUpToBuilder
            popUpTo.inclusive = true
            Unit
        }
        else -> {
            // Any selector outside 0 to 28, negative ones included, lands here. The five elements
            // are declared in this order and kotlinx.serialization numbers elements by declaration
            // order, so JsonPrimitive is element 0 and JsonArray element 4; reordering these lines
            // changes those indices.
            val builder: ClassSerialDescriptorBuilder = p1 as ClassSerialDescriptorBuilder
            // Each element's descriptor is given as a DeferredDescriptor built from a
            // DescriptorSupplier; the numbers passed to DescriptorSupplier belong to that class
            // and are separate from this instance's selector.
            builder.element("JsonPrimitive", DeferredDescriptor(DescriptorSupplier(20)))
            builder.element("JsonNull", DeferredDescriptor(DescriptorSupplier(21)))
            builder.element("JsonLiteral", DeferredDescriptor(DescriptorSupplier(22)))
            builder.element("JsonObject", DeferredDescriptor(DescriptorSupplier(23)))
            builder.element("JsonArray", DeferredDescriptor(DescriptorSupplier(24)))
            // The descriptor builder is changed in place, so Unit is returned instead of the
            // builder.
            Unit
        }
    }
}
