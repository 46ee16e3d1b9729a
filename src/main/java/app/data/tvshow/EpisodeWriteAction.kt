/*
 * Runs one episode insert or update, through the DAO's insert or update adapter, on the
 * SQLiteConnection passed to invoke.
 */
package app.data.tvshow

import androidx.sqlite.SQLiteConnection
import callbacks.FallbackAction
import com.quavedex.flix.models.Episode

/** One episode write in the DAO's transaction: [kind] 1 insert, 2 update. */
class EpisodeWriteAction(val dao: EpisodeDaoImpl, val episode: Episode, val kind: Int) : FallbackAction {
    override fun invoke(value: Any?) {
        // Only kind 1 inserts; every other value of kind updates.
        when (kind) {
            1 -> dao.insertAdapter.insert(value as SQLiteConnection, episode)
            else -> dao.updateAdapter.update(value as SQLiteConnection, episode)
        }
    }
}
