/*
 * Writes a TvShow into tv_shows with INSERT OR REPLACE, so a stored row with the same key is
 * replaced. bindTvShow fills the 13 placeholders in column order, and TvShowDeleteAdapter uses it
 * for its SET values before it binds the id at position 14. Because of that, the column list here
 * and the bind positions there must change together.
 */
package app.data.tvshow

import androidx.sqlite.SQLiteStatement
import app.data.DatabaseProvider
import app.data.EntityAdapter
import com.quavedex.flix.models.TvShow

/** INSERT OR REPLACE INTO tv_shows; the same statement in all three databases ([selector] 1-3). */
class TvShowInsertAdapter(val dao: TvShowDaoImpl, val selector: Int) : EntityAdapter<TvShow>() {
    /**
     * The column order here must match bindTvShow's positions 1 to 13.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tv_shows` (`id`,`title`,`overview`,`runtime`,`trailer`,`quality`,`rating`,`poster`," +
            "`banner`,`isFavorite`,`released`,`favoritedAtMillis`,`isWatching`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: TvShow) = bindTvShow(statement, entity)
}

/** Binds the 13 tv_shows columns in table order. */
internal fun bindTvShow(statement: SQLiteStatement, entity: TvShow) {
    // id and title are bound as text with no null branch; each optional field below binds NULL
    // when it is absent.
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.title)
    entity.overview.let { if (it == null) statement.bindNull(3) else statement.bindText(3, it) }
    // runtime is an Int widened to Long for binding, and Rows narrows it back with toInt.
    entity.runtime.let { if (it == null) statement.bindNull(4) else statement.bindLong(4, it.toLong()) }
    entity.trailer.let { if (it == null) statement.bindNull(5) else statement.bindText(5, it) }
    entity.quality.let { if (it == null) statement.bindNull(6) else statement.bindText(6, it) }
    // rating is the only column bound with bindDouble.
    entity.rating.let { if (it == null) statement.bindNull(7) else statement.bindDouble(7, it) }
    entity.poster.let { if (it == null) statement.bindNull(8) else statement.bindText(8, it) }
    entity.banner.let { if (it == null) statement.bindNull(9) else statement.bindText(9, it) }
    // The favourite and watching flags are stored as 1 or 0.
    statement.bindLong(10, if (entity.isFavorite) 1L else 0L)
    // The released date is stored as yyyy-MM-dd text by the shared formatter; a null date stores
    // NULL.
    DatabaseProvider.formatDate(entity.released).let { if (it == null) statement.bindNull(11) else statement.bindText(11, it) }
    entity.favoritedAtMillis.let { if (it == null) statement.bindNull(12) else statement.bindLong(12, it) }
    statement.bindLong(13, if (entity.isWatching) 1L else 0L)
}
