/*
 * Writes an Episode into the episodes table with INSERT OR REPLACE, so a row with the same key is
 * replaced. bindEpisode fills the 13 placeholders in the statement's column order, and
 * EpisodeUpdateAdapter reuses it before it binds the WHERE id, so the column list and the bind
 * positions must change together.
 */
package app.data.tvshow

import androidx.sqlite.SQLiteStatement
import app.data.DatabaseProvider
import app.data.EntityAdapter
import com.quavedex.flix.models.Episode

/** INSERT OR REPLACE INTO episodes; the show and season are stored by id. */
class EpisodeInsertAdapter : EntityAdapter<Episode>() {
    /**
     * The thirteen placeholders match bindEpisode's positions 1 to 13.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `episodes` (`id`,`number`,`title`,`poster`,`overview`,`tvShow`,`season`,`released`," +
            "`isWatched`,`watchedDate`,`lastEngagementTimeUtcMillis`,`lastPlaybackPositionMillis`,`durationMillis`)" +
            " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: Episode) = bindEpisode(statement, entity)
}

/**
 * A file-level converter instance, used by bindEpisode for the show, season and date fields.
 */
private val converters = DatabaseProvider(28)

/** Binds the 13 episodes columns in table order. */
internal fun bindEpisode(statement: SQLiteStatement, entity: Episode) {
    // A null string binds NULL, so optional columns stay NULL instead of holding empty text.
    fun text(index: Int, value: String?) = if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    statement.bindText(1, entity.id)
    statement.bindLong(2, entity.number.toLong())
    text(3, entity.title)
    text(4, entity.poster)
    text(5, entity.overview)
    // Show and season are stored by id only; a null object stores NULL.
    text(6, converters.fromTvShow(entity.tvShow))
    text(7, converters.fromSeason(entity.season))
    text(8, converters.fromDate(entity.released))
    // The watched flag is stored as 1 or 0, and Rows reads it back with != 0L.
    statement.bindLong(9, if (entity.isWatched) 1L else 0L)
    text(10, converters.fromDate(entity.watchedDate))
    val history = entity.watchHistory
    // When there is no history, all three columns are NULL, which Rows.history maps back to a null
    // history.
    if (history == null) {
        statement.bindNull(11); statement.bindNull(12); statement.bindNull(13)
    } else {
        statement.bindLong(11, history.lastEngagementTimeUtcMillis)
        statement.bindLong(12, history.lastPlaybackPositionMillis)
        statement.bindLong(13, history.durationMillis)
    }
}
