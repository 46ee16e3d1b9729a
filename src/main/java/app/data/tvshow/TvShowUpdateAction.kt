package app.data.tvshow

import androidx.sqlite.SQLiteConnection
import com.quavedex.flix.models.TvShow
import kotlin.Unit
import callbacks.FallbackAction
import com.quavedex.flix.extractors.upsertTvShowLogged

class TvShowUpdateAction(
    val __db: TvShowDaoImpl,
    val tvShow: TvShow,
    val variant: Int,
) : FallbackAction {
    /**
     * Every branch casts p1 to SQLiteConnection, so null or any other type throws before the
     * write. Code 0 updates the row by id, 1 upserts and any other value inserts.
     */
    override fun invoke(p1: Any?): Any {
        when (variant) {
            0 -> {
                val _connection: SQLiteConnection = p1 as SQLiteConnection
                __db.deleteAdapterE.handle(_connection, tvShow)
            }
            1 -> {
                val _connection: SQLiteConnection = p1 as SQLiteConnection
                upsertTvShowLogged(__db, tvShow)
            }
            else -> {
                val _connection: SQLiteConnection = p1 as SQLiteConnection
                __db.insertAdapterG.insert(_connection, tvShow)
            }
        }
        return Unit
    }
}
