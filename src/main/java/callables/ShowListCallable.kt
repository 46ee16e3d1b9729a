package callables

import androidx.sqlite.SQLiteConnection
import app.data.tvshow.TvShowDaoImpl
import com.quavedex.flix.models.TvShow

/** Bulk insert of tv shows in the DAO's write transaction ([selector] 9-11: one per database). */
class ShowListCallable(val dao: TvShowDaoImpl, val list: List<TvShow>, val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        dao.insertAdapterG.insert(p1 as SQLiteConnection, list)
        return Unit
    }
}
