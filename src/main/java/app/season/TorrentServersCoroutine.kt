package app.season

import aggregator.ServerResolver
import aggregator.ServersAggregate
import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import d8.l0_2
import kotlinx.coroutines.withContext
import m8.d_2

internal suspend fun SeasonSourcesViewModel.fetchTorrentServers(
    episode: Video.Type.Episode,
    elements: d_2,
    servers: Array<List<*>>,
) {
    val sources = runCatching {
        ServerResolver.cache
        // Aggregation runs on the l0_2.b context. Any failure becomes an empty list, which is
        // merged at index 2.
        withContext(l0_2.b, ServersAggregate(episode, null))
    }.getOrDefault(listOf())

    SourcesFetcher.mergeSources(
        elements = elements,
        servers = servers,
        viewModel = this,
        sourceIndex = 2,
        sourcesByServers = sources,
    )
}
