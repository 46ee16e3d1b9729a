package app.data.tvshow

import androidx.sqlite.SQLiteConnection
import com.quavedex.flix.models.TvShow
import kotlin.Unit
import callbacks.FallbackAction
import com.quavedex.flix.extractors.upsertTvShowLogged

class TvShowDeleteAction(
    val __db: TvShowDaoImpl,
    val tvShow: TvShow,
    val variant: Int,
) : FallbackAction {
    /**
     * Every branch casts p1 to SQLiteConnection, so null or another type throws first. Despite the
     * class name, code 0 updates the row by id, 1 inserts and any other value upserts.
     */
    override fun invoke(p1: Any?): Any {
        when (variant) {
            0 -> {
                val _connection: SQLiteConnection = p1 as SQLiteConnection
                __db.deleteAdapterE.handle(_connection, tvShow)
            }
            1 -> {
                val _connection: SQLiteConnection = p1 as SQLiteConnection
                __db.insertAdapterG.insert(_connection, tvShow)
            }
            else -> {
                val _connection: SQLiteConnection = p1 as SQLiteConnection
                upsertTvShowLogged(__db, tvShow)
            }
        }
        return Unit
    }
}
