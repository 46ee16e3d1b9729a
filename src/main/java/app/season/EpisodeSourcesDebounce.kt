package app.season

import androidx.lifecycle.viewModelScope
import com.quavedex.flix.fragments.season.SeasonTvFragment
import com.quavedex.flix.models.Episode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EpisodeSourcesDebounce(private val fragment: SeasonTvFragment, private val episode: Episode) {
        suspend fun run() {
            // Waits 350 ms, then for jobScope to finish, before touching the sources view model.
            delay(350)
            fragment.jobScope.join()

            val model = fragment.sourcesViewModel.value
            val playableEpisode = fragment.toPlayableEpisode(episode)
            val episodeId = episode.id
            val loadingState = model.loadingState
            val pagesState = model.pagesState
            val sourcesState = model.sourcesState

            // Skip reloading when this episode's sources are already shown.
            if (model.seasonKey != episodeId || sourcesState.value !is ServersSuccess) {
                model.seasonKey = episodeId
                // The previous episode's load writes into these same states, so it is cancelled
                // first.
                model.loadJob?.cancel()

                val cached = model.sourcesCache[episodeId]
                // A cached empty list shows SourcesNone without searching again.
                if (cached != null) {
                    pagesState.value = cached
                    loadingState.value = false
                    sourcesState.value =
                        if (cached.isEmpty()) SourcesNone
                        else ServersSuccess(cached)
                } else {
                    // The old list is cleared before searching so the previous episode's servers
                    // are not shown.
                    pagesState.value = emptyList()
                    loadingState.value = true
                    sourcesState.value = SourcesSearching

                    model.loadJob = model.viewModelScope.launch(Dispatchers.IO) {
                        SourcesFetcher(model, episodeId, playableEpisode).run()
                    }
                }
            }
        }
}
