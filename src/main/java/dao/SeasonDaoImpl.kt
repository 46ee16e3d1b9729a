package dao

import app.data.DatabaseProvider
import app.data.RoomDatabaseBase
import app.data.tvshow.SeasonDao
import app.regex.EpisodeQuery
import com.quavedex.flix.models.Season
import com.quavedex.flix.utils.CacheUtils
import kotlinx.coroutines.flow.Flow

class SeasonDaoImpl(
    val database: RoomDatabaseBase,
) : SeasonDao {
    val converters = DatabaseProvider(28)

    override fun observeSeasons(seasonId: String): Flow<Season?> =
        CacheUtils.createFlow(database, arrayOf("seasons"), EpisodeQuery(seasonId, this, 9))
}
