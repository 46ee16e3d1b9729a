/*
 * Builds Easynews server entries for an episode and passes them, with the shared Mutex and servers
 * array, to SourcesFetcher.mergeSources as source index 3.
 */
package app.season

import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import com.quavedex.flix.usenet.EasynewsSource
import kotlinx.coroutines.sync.Mutex

internal suspend fun SeasonSourcesViewModel.fetchEasynewsServers(
    episode: Video.Type.Episode,
    elements: Mutex,
    servers: Array<List<*>>,
) {
    // A failing build becomes an empty list, so merging still happens.
    val sources = runCatching {
        EasynewsSource.buildServers(episode)
    }.getOrDefault(listOf())

    SourcesFetcher.mergeSources(
        elements = elements,
        servers = servers,
        viewModel = this,
        sourceIndex = 3,
        sourcesByServers = sources,
    )
}
