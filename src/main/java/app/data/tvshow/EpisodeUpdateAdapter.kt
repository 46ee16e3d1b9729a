/*
 * Updates an existing episodes row by id: bindEpisode fills the 13 SET values, and the id is bound
 * again for the WHERE clause.
 */
package app.data.tvshow

import androidx.sqlite.SQLiteStatement
import app.data.EntityAdapter
import com.quavedex.flix.models.Episode

/** UPDATE OR ABORT of every episodes column where the id matches. */
class EpisodeUpdateAdapter : EntityAdapter<Episode>() {
    override fun createQuery(): String =
        "UPDATE OR ABORT `episodes` SET `id` = ?,`number` = ?,`title` = ?,`poster` = ?,`overview` = ?,`tvShow` = ?," +
            "`season` = ?,`released` = ?,`isWatched` = ?,`watchedDate` = ?,`lastEngagementTimeUtcMillis` = ?," +
            "`lastPlaybackPositionMillis` = ?,`durationMillis` = ? WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: Episode) {
        bindEpisode(statement, entity)
        // Position 14 is the WHERE id that follows the 13 SET placeholders.
        statement.bindText(14, entity.id)
    }
}
