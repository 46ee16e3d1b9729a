package app.support

import androidx.sqlite.SQLiteConnection
import app.data.tvshow.EpisodeDaoImpl
import com.quavedex.flix.models.Episode

/** Bulk insert of episodes in the DAO's write transaction ([selector] 5). */
class InsertEpisodesRunnable(val dao: EpisodeDaoImpl, val episodes: List<Episode>, val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        dao.insertAdapter.insert(p1 as SQLiteConnection, episodes)
        return Unit
    }
}
