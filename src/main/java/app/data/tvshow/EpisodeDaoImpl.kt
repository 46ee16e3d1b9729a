package app.data.tvshow

import android.support.v4.media.session.b_2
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
        (b_2.S(database, true, false, EpisodeQuery(id, this, 4))) as Episode?

    /**
     * Builds `SELECT * FROM episodes WHERE id IN (...)` with one placeholder per id.
     */
    override fun findEpisodes(ids: List<String>): List<Episode> {
        val sql = buildString {
            append("SELECT * FROM episodes WHERE id IN (")
            CacheUtils.appendPlaceholders(ids.size, this)
            append(")")
        }
        return (b_2.S(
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
        (b_2.S(database, true, false, EpisodeQuery(tvShowId, 3))) as Boolean

    override fun insertEpisodes(episodes: List<Episode>) {
        b_2.S(
            database, false, true,
            InsertEpisodesRunnable(this, episodes, 5),
        )
    }

    override fun deleteEpisode(id: String) {
        b_2.S(database, false, true, EpisodeQuery(id, 6))
    }

    override fun insertEpisode(episode: Episode) {
        b_2.S(database, false, true, EpisodeWriteAction(this, episode, 1))
    }

    override fun updateEpisode(episode: Episode) {
        b_2.S(database, false, true, EpisodeWriteAction(this, episode, 2))
    }
}
