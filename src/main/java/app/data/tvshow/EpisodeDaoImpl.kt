/*
 * Provides episode reads, writes and observable lists backed by the episodes table. Each blocking
 * method hands a small action object, picked by an integer kind, to Room's performBlocking.
 * Lookups run read-only outside a transaction, while inserts, updates and deletes run as writes
 * inside one. The observe methods instead give an action and the table name episodes to
 * CacheUtils.createFlow. Actions that receive this DAO can reach its converters and adapters
 * through it, so these fields are set up at construction, before any method runs.
 */
package app.data.tvshow

import androidx.room.util.performBlocking
import app.data.DatabaseProvider
import app.data.RoomDatabaseBase
import app.regex.EpisodeQuery
import app.support.InsertEpisodesRunnable
import app.ui.handlers.TvPostRunnable
import com.quavedex.flix.models.Episode
import com.quavedex.flix.utils.CacheUtils
import kotlinx.coroutines.flow.Flow

class EpisodeDaoImpl(
    val database: RoomDatabaseBase,
) : EpisodeDao {
    val converters = DatabaseProvider(28)
    val insertAdapter = EpisodeInsertAdapter()
    val updateAdapter = EpisodeUpdateAdapter()

    override fun findEpisode(id: String): Episode? =
        (performBlocking(database, true, false, EpisodeQuery(id, this, 4))) as Episode?

    /**
     * Builds `SELECT * FROM episodes WHERE id IN (...)` with one placeholder per id.
     */
    override fun findEpisodes(ids: List<String>): List<Episode> {
        val sql = buildString {
            append("SELECT * FROM episodes WHERE id IN (")
            CacheUtils.appendPlaceholders(ids.size, this)
            append(")")
        }
        // The cast takes it that the kind 0 IdsQueryAction yields a list of episodes; the same
        // class with kind 1 serves the movie flow in MovieDaoImpl.
        return (performBlocking(
            database,
            true,
            false,
            IdsQueryAction(sql, ids, this, 0),
        )) as List<Episode>
    }

    override fun observeEpisodes(): Flow<List<Episode>> = CacheUtils.createFlow(
        database, arrayOf("episodes"),
        TvPostRunnable(this, 19),
    )

    override fun observeBySeason(seasonId: String): Flow<List<Episode>> = CacheUtils.createFlow(
        database, arrayOf("episodes"),
        EpisodeQuery(seasonId, this, 5),
    )

    override fun hasEpisodes(tvShowId: String): Boolean =
        (performBlocking(database, true, false, EpisodeQuery(tvShowId, 3))) as Boolean

    override fun insertEpisodes(episodes: List<Episode>) {
        performBlocking(
            database, false, true,
            InsertEpisodesRunnable(this, episodes, 5),
        )
    }

    override fun deleteEpisode(id: String) {
        performBlocking(database, false, true, EpisodeQuery(id, 6))
    }

    override fun insertEpisode(episode: Episode) {
        performBlocking(database, false, true, EpisodeWriteAction(this, episode, 1))
    }

    override fun updateEpisode(episode: Episode) {
        performBlocking(database, false, true, EpisodeWriteAction(this, episode, 2))
    }
}
