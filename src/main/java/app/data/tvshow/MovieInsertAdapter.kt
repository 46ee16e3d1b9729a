/*
 * Turns a Movie into one row of the movies table for an INSERT OR REPLACE statement. createQuery
 * lists 17 columns with 17 placeholders, and bind fills them by 1-based position in that same
 * order. Adding or moving a column therefore means changing both in step, along with the matching
 * parts of MovieUpdateAdapter.
 */
package app.data.tvshow

import androidx.sqlite.SQLiteStatement
import app.data.DatabaseProvider
import app.data.EntityAdapter
import com.quavedex.flix.models.Movie

/**
 * INSERT OR REPLACE INTO movies.
 */
class MovieInsertAdapter : EntityAdapter<Movie>() {

    override fun createQuery(): String = buildString {
        // OR REPLACE makes SQLite delete a row that clashes on a unique or primary key and write
        // this one in its place.
        append("INSERT OR REPLACE INTO `movies`")
        append(" (`id`,`title`,`overview`,`runtime`,`trailer`,`quality`,`rating`,`poster`,`banner`,`isFavorite`,`released`,`favoritedAtMillis`,`isWatched`,`watchedDate`,`lastEngagementTimeUtcMillis`,`lastPlaybackPositionMillis`,`durationMillis`)")
        append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    }

    override fun bind(statement: SQLiteStatement, entity: Movie) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        if (entity.overview == null) statement.bindNull(3) else statement.bindText(3, entity.overview!!)
        // SQLiteStatement binds whole numbers only as Long, so runtime is widened first.
        if (entity.runtime == null) statement.bindNull(4) else statement.bindLong(4, entity.runtime!!.toLong())
        if (entity.trailer == null) statement.bindNull(5) else statement.bindText(5, entity.trailer!!)
        if (entity.quality == null) statement.bindNull(6) else statement.bindText(6, entity.quality!!)
        if (entity.rating == null) statement.bindNull(7) else statement.bindDouble(7, entity.rating!!)
        if (entity.poster == null) statement.bindNull(8) else statement.bindText(8, entity.poster!!)
        if (entity.banner == null) statement.bindNull(9) else statement.bindText(9, entity.banner!!)
        statement.bindLong(10, if (entity.isFavorite) 1L else 0L)

        // Dates are stored as text from DatabaseProvider.formatDate, and a null result is written
        // as SQL NULL.
        val releasedStr = DatabaseProvider.formatDate(entity.released)
        if (releasedStr == null) statement.bindNull(11) else statement.bindText(11, releasedStr)

        if (entity.favoritedAtMillis == null) statement.bindNull(12) else statement.bindLong(12, entity.favoritedAtMillis!!)
        statement.bindLong(13, if (entity.isWatched) 1L else 0L)

        val watchedDateStr = DatabaseProvider.formatDate(entity.watchedDate)
        if (watchedDateStr == null) statement.bindNull(14) else statement.bindText(14, watchedDateStr)

        // The watch history is flattened into three columns; with no history, all three become
        // NULL rather than zero.
        val scrobble = entity.watchHistory
        if (scrobble != null) {
            statement.bindLong(15, scrobble.lastEngagementTimeUtcMillis)
            statement.bindLong(16, scrobble.lastPlaybackPositionMillis)
            statement.bindLong(17, scrobble.durationMillis)
        } else {
            statement.bindNull(15)
            statement.bindNull(16)
            statement.bindNull(17)
        }
    }
}
