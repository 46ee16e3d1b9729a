package app.data.tvshow

import com.quavedex.flix.models.Season
import kotlinx.coroutines.flow.Flow

/** Room DAO of the seasons table. */
interface SeasonDao {
    /** The season with this id, re-emitted when the table changes. */
    fun observeSeasons(seasonId: String): Flow<Season?>
}
