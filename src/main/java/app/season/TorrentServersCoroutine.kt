package app.season

import aggregator.ServersAggregate
import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

internal suspend fun SeasonSourcesViewModel.fetchTorrentServers(
    episode: Video.Type.Episode,
    elements: Mutex,
    servers: Array<List<*>>,
) {
    val sources = runCatching {
        // Aggregation runs on the IO dispatcher. Any failure becomes an empty list, which is
        // merged at index 2.
        withContext(Dispatchers.IO) { ServersAggregate.find(episode) }
    }.getOrDefault(listOf())

    SourcesFetcher.mergeSources(
        elements = elements,
        servers = servers,
        viewModel = this,
        sourceIndex = 2,
        sourcesByServers = sources,
    )
}
