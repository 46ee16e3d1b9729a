/*
 * Runs SELECT statements with bound parameters and maps their rows into Episode, Movie, Season and
 * TvShow objects. query prepares and binds the statement, then hands it to a mapper such as
 * tvShows, which resolves every column index by name once and then steps through all rows; the
 * statement is closed as soon as query returns. Date text and show or season ids go through one
 * shared DatabaseProvider, so dates come back as Date objects and ids come back as objects that
 * hold only that id.
 */
package app.data

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.WatchItem

/** Runs one SELECT with its values bound as parameters and maps every row of the four tables. */
object Rows {
    /**
     * Shared by every mapper below to turn stored date text and show or season ids back into
     * objects.
     */
    private val converters = DatabaseProvider(28)

    /** Prepares [sql], binds [args] (String, Long, Int, Boolean or null) in order and maps the rows. */
    fun <R> query(connection: SQLiteConnection, sql: String, args: List<Any?>, map: (SQLiteStatement) -> R): R =
        connection.prepare(sql).use { stmt ->
            args.forEachIndexed { i, arg ->
                when (arg) {
                    // SQLite parameters are 1-based, so list element i binds at position i + 1;
                    // for example, args ["a", 5] bind "a" at 1 and 5L at 2.
                    null -> stmt.bindNull(i + 1)
                    is String -> stmt.bindText(i + 1, arg)
                    is Boolean -> stmt.bindLong(i + 1, if (arg) 1L else 0L)
                    is Number -> stmt.bindLong(i + 1, arg.toLong())
                    else -> throw IllegalArgumentException("Unsupported SQL argument: $arg")
                }
            }
            // The mapper runs while the statement is still open, and use closes it afterwards,
            // even on an exception, so a mapper must read every row before it returns.
            map(stmt)
        }

    /**
     * These readers check isNull first, so a NULL column maps to Kotlin null rather than to
     * whatever the plain getter would return.
     */
    private fun SQLiteStatement.text(i: Int): String? = if (isNull(i)) null else getText(i)
    private fun SQLiteStatement.long(i: Int): Long? = if (isNull(i)) null else getLong(i)

    /**
     * Gives null only when all three history columns are NULL; otherwise it builds the history
     * from the three longs.
     */
    private fun SQLiteStatement.history(engaged: Int, position: Int, duration: Int): WatchItem.WatchHistory? =
        if (isNull(engaged) && isNull(position) && isNull(duration)) null
        else WatchItem.WatchHistory(getLong(engaged), getLong(position), getLong(duration))

    fun tvShows(stmt: SQLiteStatement): List<TvShow> {
        // Indexes are looked up by name once per query, so the SELECT may list its columns in any
        // order but must contain all 13, or getColumnIndexOrThrow throws.
        val c = arrayOf("id", "title", "overview", "runtime", "trailer", "quality", "rating", "poster", "banner",
            "isFavorite", "released", "favoritedAtMillis", "isWatching").map { getColumnIndexOrThrow(stmt, it) }
        val result = mutableListOf<TvShow>()
        // step() returns false once it has passed the last row, so a query with no rows gives an
        // empty list.
        while (stmt.step()) {
            result += TvShow().apply {
                // c[k] is the index of the k-th name above. id and title are read without a null
                // check, and the 0/1 flags become false/true through != 0L.
                id = stmt.getText(c[0]); title = stmt.getText(c[1]); overview = stmt.text(c[2])
                runtime = stmt.long(c[3])?.toInt(); trailer = stmt.text(c[4]); quality = stmt.text(c[5])
                // isNull is checked first so a NULL rating stays null rather than being read as a
                // number.
                rating = if (stmt.isNull(c[6])) null else stmt.getDouble(c[6])
                poster = stmt.text(c[7]); banner = stmt.text(c[8]); isFavorite = stmt.getLong(c[9]) != 0L
                // Unreadable or NULL date text gives a null released date through
                // DatabaseProvider.toDate.
                released = converters.toDate(stmt.text(c[10])); favoritedAtMillis = stmt.long(c[11])
                isWatching = stmt.getLong(c[12]) != 0L
            }
        }
        return result
    }

    fun movies(stmt: SQLiteStatement): List<Movie> {
        val c = arrayOf("id", "title", "overview", "runtime", "trailer", "quality", "rating", "poster", "banner",
            "isFavorite", "released", "favoritedAtMillis", "isWatched", "watchedDate", "lastEngagementTimeUtcMillis",
            "lastPlaybackPositionMillis", "durationMillis").map { getColumnIndexOrThrow(stmt, it) }
        val result = mutableListOf<Movie>()
        while (stmt.step()) {
            result += Movie().apply {
                id = stmt.getText(c[0]); title = stmt.getText(c[1]); overview = stmt.text(c[2])
                runtime = stmt.long(c[3])?.toInt(); trailer = stmt.text(c[4]); quality = stmt.text(c[5])
                rating = if (stmt.isNull(c[6])) null else stmt.getDouble(c[6])
                poster = stmt.text(c[7]); banner = stmt.text(c[8]); isFavorite = stmt.getLong(c[9]) != 0L
                released = converters.toDate(stmt.text(c[10])); favoritedAtMillis = stmt.long(c[11])
                isWatched = stmt.getLong(c[12]) != 0L; watchedDate = converters.toDate(stmt.text(c[13]))
                // The history is null only when all three history columns are NULL.
                watchHistory = stmt.history(c[14], c[15], c[16])
            }
        }
        return result
    }

    fun episodes(stmt: SQLiteStatement): List<Episode> {
        val c = arrayOf("id", "number", "title", "poster", "overview", "tvShow", "season", "released", "isWatched",
            "watchedDate", "lastEngagementTimeUtcMillis", "lastPlaybackPositionMillis", "durationMillis")
            .map { getColumnIndexOrThrow(stmt, it) }
        val result = mutableListOf<Episode>()
        while (stmt.step()) {
            result += Episode().apply {
                id = stmt.getText(c[0]); number = stmt.getLong(c[1]).toInt(); title = stmt.text(c[2])
                // tvShow and season hold ids, and the converters turn them into objects that carry
                // only that id, or into null for NULL.
                poster = stmt.text(c[3]); overview = stmt.text(c[4]); tvShow = converters.toTvShow(stmt.text(c[5]))
                season = converters.toSeason(stmt.text(c[6])); released = converters.toDate(stmt.text(c[7]))
                isWatched = stmt.getLong(c[8]) != 0L; watchedDate = converters.toDate(stmt.text(c[9]))
                watchHistory = stmt.history(c[10], c[11], c[12])
            }
        }
        return result
    }

    fun seasons(stmt: SQLiteStatement): List<Season> {
        val c = arrayOf("id", "number", "title", "poster", "tvShow").map { getColumnIndexOrThrow(stmt, it) }
        val result = mutableListOf<Season>()
        while (stmt.step()) {
            // Seasons are built through the constructor, in the order id, number, title, poster,
            // tvShow, rather than by assigning properties.
            result += Season(stmt.getText(c[0]), stmt.getLong(c[1]).toInt(), stmt.text(c[2]), stmt.text(c[3]),
                converters.toTvShow(stmt.text(c[4])))
        }
        return result
    }
}
