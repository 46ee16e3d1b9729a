package app.data.tvshow

import com.quavedex.flix.models.Episode
import kotlinx.coroutines.flow.Flow

/** Room DAO of the episodes table. The last name is the one the season screen calls. */
interface EpisodeDao {
    fun findEpisode(id: String): Episode?
    fun findEpisodes(ids: List<String>): List<Episode>
    fun observeEpisodes(): Flow<List<Episode>>
    fun hasEpisodes(tvShowId: String): Boolean
    fun insertEpisodes(episodes: List<Episode>)
    fun deleteEpisode(id: String)
    fun insertEpisode(episode: Episode)
    fun updateEpisode(episode: Episode)
    /** The season's episodes in number order. */
    fun observeBySeason(seasonId: String): Flow<List<Episode>>

    fun insertAll(episodes: List<Episode>) = insertEpisodes(episodes)
}
