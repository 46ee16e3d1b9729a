/*
 * Fetches scraper servers for an item and episode from the current provider when the remote config
 * allows, then merges them as source index 1 with the shared Mutex and servers array.
 */
package app.season

import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.sync.Mutex

internal suspend fun SeasonSourcesViewModel.fetchProviderServers(
    itemId: String,
    episode: Video.Type.Episode,
    elements: Mutex,
    servers: Array<List<*>>,
) {
    // Scrapers stay on unless the remote config turns them off.
    val enabled = RemoteConfigStore.cached()?.scrapersEnabled ?: true
    val sources = if (enabled) {
        runCatching {
            // A null current provider throws here and, like any other failure, yields an empty
            // list.
            ProviderHolder.current!!
                .getServers(itemId, episode)
        }.getOrDefault(listOf())
    } else {
        // With scrapers off, an empty list is still merged at index 1.
        listOf()
    }

    SourcesFetcher.mergeSources(
        elements = elements,
        servers = servers,
        viewModel = this,
        sourceIndex = 1,
        sourcesByServers = sources,
    )
}
