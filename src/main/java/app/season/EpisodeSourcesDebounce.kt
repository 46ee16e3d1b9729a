/*
 * After a 350 ms wait, points the sources view model at one episode, either by publishing that
 * episode's cached source list or by starting a fresh search. It shares state with the rest of the
 * season screen through the model's seasonKey, loadJob, sourcesCache and its loading, pages and
 * sources states. The fetch job is kept in loadJob so that the next run can cancel it. If this
 * coroutine is cancelled during the wait, it changes nothing.
 */
package app.season

import androidx.lifecycle.viewModelScope
import com.quavedex.flix.fragments.season.SeasonSourcesViewModel
import com.quavedex.flix.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EpisodeSourcesDebounce(private val model: SeasonSourcesViewModel, private val playableEpisode: Video.Type.Episode) {
        suspend fun run() {
            // Waits 350 ms before touching the sources view model; a newer selection cancels the
            // wait.
            delay(350)

            val episodeId = playableEpisode.id
            val loadingState = model.loadingState
            val pagesState = model.pagesState
            val sourcesState = model.sourcesState

            // Skip reloading when this episode's sources are already shown.
            if (model.seasonKey != episodeId || sourcesState.value !is ServersSuccess) {
                // A repeat of the same episode still passes the check while its state is
                // SourcesSearching, so the running search is cancelled and started again.
                model.seasonKey = episodeId
                model.loadJob?.cancel()

                val cached = model.sourcesCache[episodeId]
                if (cached != null) {
                    // A cached empty list counts as a finished search: loading goes false and the
                    // state becomes SourcesNone, not SourcesSearching.
                    pagesState.value = cached
                    loadingState.value = false
                    sourcesState.value =
                        if (cached.isEmpty()) SourcesNone
                        else ServersSuccess(cached)
                } else {
                    pagesState.value = emptyList()
                    loadingState.value = true
                    sourcesState.value = SourcesSearching

                    // The job is stored so that the cancel above can stop it when another episode
                    // is chosen before it finishes.
                    model.loadJob = model.viewModelScope.launch(Dispatchers.IO) {
                        SourcesFetcher(model, episodeId, playableEpisode).run()
                    }
                }
            }
        }
}
