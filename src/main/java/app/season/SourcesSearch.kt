/*
 * Launches four coroutines in the caller's scope, one per source kind. All four get the same Mutex
 * and the same list array.
 */
package app.season

import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/** Starts the source searches of one episode; each merges its list into its own slot. */
class SourcesSearch(
    private val model: SeasonSourcesViewModel,
    private val episode: Video.Type.Episode,
    private val episodeId: String,
    private val collector: Mutex,
    private val lists: Array<List<*>>,
) {
    /**
     * The launches do not wait for each other, so the four fetches may finish in any order, and
     * run returns once they are started.
     */
    fun run(scope: CoroutineScope) {
        scope.launch { model.fetchDebridServers(episode, collector, lists) }
        scope.launch { model.fetchProviderServers(episodeId, episode, collector, lists) }
        scope.launch { model.fetchTorrentServers(episode, collector, lists) }
        scope.launch { model.fetchEasynewsServers(episode, collector, lists) }
    }
}
