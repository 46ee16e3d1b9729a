/*
 * Builds debrid server entries for an episode and passes them, with the shared Mutex and servers
 * array, to SourcesFetcher.mergeSources as source index 0.
 */
package app.season

import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import com.quavedex.flix.torrents.DebridTorrentSource
import kotlinx.coroutines.sync.Mutex

internal suspend fun SeasonSourcesViewModel.fetchDebridServers(
    episode: Video.Type.Episode,
    elements: Mutex,
    servers: Array<List<*>>,
) {
    // Any exception while building becomes an empty list, so the merge step still runs.
    val sources = runCatching {
        DebridTorrentSource.buildServers(episode)
    }.getOrDefault(listOf())

    SourcesFetcher.mergeSources(
        elements = elements,
        servers = servers,
        viewModel = this,
        sourceIndex = 0,
        sourcesByServers = sources,
    )
}
