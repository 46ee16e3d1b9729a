/*
 * Builds Easynews servers for a video type and passes them to ServerListUpdater as slot 4, with
 * the shared sink, lists and view model; a build error is logged and becomes an empty list.
 */
package app.player.handlers

import android.util.Log
import app.player.sources.SourceCollector
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.models.Video
import com.quavedex.flix.usenet.EasynewsSource

internal class LoadEasynewsSources(
    private val type: Video.Type,
    private val sink: SourceCollector,
    private val lists: Array<List<Video.Server>>,
    private val viewModel: PlayerViewModel,
) {
    suspend fun load() {
        val easynews = try {
            // Runs on the caller's dispatcher, because no switch to IO happens here.
            EasynewsSource.buildServers(type)
        } catch (e: Exception) {
            Log.e("PlayerViewModel", "Errore Easynews source: ", e)
            emptyList()
        }

        ServerListUpdater.update(sink, lists, viewModel, 4, easynews)
    }
}
