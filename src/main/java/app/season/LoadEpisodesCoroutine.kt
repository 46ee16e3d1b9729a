package app.season

import com.quavedex.flix.fragments.season.SeasonViewModel
import com.quavedex.flix.models.Episode
import kotlinx.coroutines.flow.FlowCollector

// Streams the season's stored episodes once loading succeeded, otherwise emits an empty list.
internal suspend fun SeasonViewModel.loadEpisodes(
    seasonId: String,
    collector: FlowCollector<List<Episode>>,
    episodesResult: EpisodesState
) {
    // Only a successful load switches to the stored episodes. Any other state emits a single empty
    // list.
    if (episodesResult is SuccessLoadingEpisodes) {
        database.episodeDao().observeBySeason(seasonId).collect(collector)
    } else {
        collector.emit(emptyList())
    }
}
