/*
 * Rebuilds a successful episodes state with stored data merged in, episodes ordered by number and
 * linked to the given show and season; any other state is returned unchanged.
 */
package app.season

import com.quavedex.flix.fragments.season.SeasonViewModel
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.TvShow

// Merges differing stored episode data into the loaded episodes, sorts them and attaches show and season.
internal fun SeasonViewModel.mergeEpisodes(
    episodesResult: EpisodesState,
    youtubeEpisodes: List<Episode>,
    tvShow: TvShow?,
    season: Season?
): EpisodesState {
    season?.number?.let { pendingLoads = it }
    tvShow?.title
    return when (episodesResult) {
        is SuccessLoadingEpisodes -> {
            SuccessLoadingEpisodes(
                episodesResult.episodes
                    .map { episode ->
                        val other = youtubeEpisodes.firstOrNull { it.id == episode.id }
                            ?.takeIf { !episode.isSame(it) }
                        // Merging goes into a copy(); an episode with no stored match by id, or
                        // one that isSame reports equal, is kept as it is.
                        other?.let { episode.copy().merge(it) } ?: episode
                    }
                    .sortedBy { it.number }
                    .onEach { episode ->
                        if (tvShow != null && tvShow.imdbId == null) {
                            // A show lacking an imdbId takes it from the episode's previous show,
                            // before that show reference is replaced just below.
                            episode.tvShow?.imdbId?.let { tvShow.imdbId = it }
                        }
                        episode.tvShow = tvShow
                        episode.season = season
                    }
            )
        }
        else -> episodesResult
    }
}
