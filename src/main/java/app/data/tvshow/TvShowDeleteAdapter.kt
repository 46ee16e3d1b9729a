package app.data.tvshow

import androidx.sqlite.SQLiteStatement
import app.data.EntityAdapter
import com.quavedex.flix.models.TvShow

/**
 * The DAO's by-key adapter (run through handle): UPDATE OR ABORT of every tv_shows column where the
 * id matches, the same in all three databases ([selector] 0-2).
 */
class TvShowDeleteAdapter(val dao: TvShowDaoImpl, val selector: Int) : EntityAdapter<TvShow>() {
    override fun createQuery(): String =
        "UPDATE OR ABORT `tv_shows` SET `id` = ?,`title` = ?,`overview` = ?,`runtime` = ?,`trailer` = ?," +
            "`quality` = ?,`rating` = ?,`poster` = ?,`banner` = ?,`isFavorite` = ?,`released` = ?," +
            "`favoritedAtMillis` = ?,`isWatching` = ? WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: TvShow) {
        bindTvShow(statement, entity)
        statement.bindText(14, entity.id)
    }
}
