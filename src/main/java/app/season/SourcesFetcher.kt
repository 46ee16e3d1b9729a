/*
 * Runs the full source search for one episode and records its outcome in the view model. A
 * four-slot array and a mutex are shared with SourcesSearch. Each provider's results go through
 * mergeSources, which fills its slot and publishes the joined list. When every search coroutine
 * has finished, the last published list is cached and the state set. Cancellation is rethrown
 * untouched; any other exception becomes ServersFailure.
 */
package app.season

import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex

class SourcesFetcher(private val model: SeasonSourcesViewModel, private val episodeId: String, private val episode: Video.Type.Episode) {
    suspend fun run() {
                // There is one slot per source index, so sourceIndex must be in 0..3, or the write
                // in mergeSources throws.
                val lists = Array<List<*>>(4) { emptyList<Video.Server>() }
                val collector = Mutex()
                try {
                    // coroutineScope returns only after every child started by SourcesSearch
                    // finishes. A failing child cancels its siblings and rethrows here.
                    coroutineScope {
                        SourcesSearch(model, episode, episodeId, collector, lists).run(this)
                    }
                    // The result is read from pagesState, which holds the last list merged under
                    // the lock, rather than rebuilt from the slots.
                    val result = model.pagesState.value
                    model.loadingState.value = false
                    // The cached list lets EpisodeSourcesDebounce show this episode again without
                    // a new search.
                    model.sourcesCache[episodeId] = result
                    model.sourcesState.value = if (result.isEmpty()) SourcesNone else ServersSuccess(result)
                } catch (e: CancellationException) {
                    // A cancelled search leaves the cache and state alone, because the next
                    // selection has already set them.
                    throw e
                } catch (e: Exception) {
                    model.loadingState.value = false
                    model.sourcesState.value = ServersFailure(e)
                }
    }

    companion object {
            // Stores one provider's results and publishes the merged list while holding the lock.
            @JvmStatic
            suspend fun mergeSources(
                elements: Mutex,
                servers: Array<List<*>>,
                viewModel: SeasonSourcesViewModel,
                sourceIndex: Int,
                sourcesByServers: List<Video.Server>)
             {
                elements.lock()
                try {
                    // A free lock is taken without a cancellation check: the search of an episode
                    // picked before this one must not write its list.
                    currentCoroutineContext().ensureActive()
                    servers[sourceIndex] = sourcesByServers
                    // The list is joined in slot order, not arrival order. Example: slots [a, b],
                    // [], [c], [] give [a, b, c].
                    val merged = (servers[0] + servers[1] + servers[2] + servers[3]).filterIsInstance<Video.Server>()
                    viewModel.pagesState.value = merged
                    // An empty merge leaves sourcesState unchanged, so it stays on
                    // SourcesSearching until run sets the final state.
                    if (merged.isNotEmpty()) viewModel.sourcesState.value = ServersSuccess(merged)
                } finally {
                    // The unlock sits in finally, so a failed ensureActive check does not leave
                    // the mutex held for the other providers.
                    elements.unlock()
                }
            }
    }
}
