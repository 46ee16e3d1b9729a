/*
 * Suspends on EpisodeAvailabilityChecker.check for one episode against the mobile player
 * fragment's database and returns its Boolean unchanged.
 */
package app.player.handlers

import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.EpisodeAvailabilityChecker

internal class EpisodeSubtitleLoader(
    private val episode: Video.Type.Episode,
    private val fragment: PlayerMobileFragment
) {
    suspend fun load(): Boolean {
        return EpisodeAvailabilityChecker.check(episode, fragment.database)
    }
}
