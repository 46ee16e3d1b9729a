/*
 * Checks whether an episode has been released using the fragment's database. It then switches to
 * the main thread to either fetch subtitles or report the episode as unavailable.
 */
package app.player.handlers

import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.EpisodeAvailabilityChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EpisodeSubtitleJob(episode: Video.Type.Episode, fragment: PlayerTvFragment) {
    val db = fragment.appDatabase()
    val isReleased = EpisodeAvailabilityChecker.check(episode, db)
    withContext(Dispatchers.Main) {
        if (isReleased) fragment.fetchSubtitles()
        else fragment.onEpisodeNotAvailable()
    }
}
