/*
 * Looks up extra servers for a video type through ServersAggregate on the IO dispatcher and passes
 * them to ServerListUpdater as slot 3, together with the shared sink, lists and view model. A
 * failing lookup is logged and becomes an empty list, so the update still runs.
 */
package app.player.handlers

import aggregator.ServersAggregate
import android.util.Log
import app.player.sources.SourceCollector
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadAggregatedSources(
    private val type: Video.Type,
    private val sink: SourceCollector,
    private val lists: Array<List<Video.Server>>,
    private val viewModel: PlayerViewModel,
) {
    suspend fun load() {
        val aggregated = try {
            withContext(Dispatchers.IO) {
                ServersAggregate.find(type)
            }
        } catch (e: Exception) {
            Log.e("PlayerViewModel", "Errore source aggregator: ", e)
            emptyList()
        }

        ServerListUpdater.update(sink, lists, viewModel, 3, aggregated)
    }
}
