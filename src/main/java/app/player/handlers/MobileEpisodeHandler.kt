/*
 * Collects episode selections from a flow and restarts the mobile player on the chosen episode.
 * For each emitted episode it resets progress, turns off resume, hides the controls and sets
 * PlaybackMemory to start playback. It then replaces the current player destination with a new one
 * whose arguments carry the episode.
 */
package app.player.handlers

import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import bitsapk.quavedex.mymedia.R

import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.PlaybackMemory

import kotlinx.coroutines.flow.FlowCollector

class MobileEpisodeHandler(private val mobileFragment: PlayerMobileFragment) : FlowCollector<Video.Type.Episode> {
    override suspend fun emit(episode: Video.Type.Episode) {
        with(mobileFragment) {
            resetProgress()
            shouldResume = false
            // The subtitle line is built from the season and episode numbers: season 2, episode 5,
            // titled Pilot gives "S2 E5  •  Pilot". The last argument is passed as true.
            val playerArgs = PlayerTvFragmentArgs(
                episode.id,
                episode.tvShow.title,
                "S${episode.season.number} E${episode.number}  •  ${episode.title}",
                episode,
                null,
                true,
            )
            hideControls()
            PlaybackMemory.startPlayback = true
            val navController = findNavController()
            val currentEntry = findNavController().currentBackStackEntry
            // With no current back stack entry nothing is navigated, but the progress reset and
            // the other state changes above have already happened.
            if (currentEntry != null) {
                // Replace the current player screen with the one for the new episode
                navController.navigate(
                    R.id.action_playerMobileFragment_self,
                    playerArgs.toBundle(),
                    NavOptions.Builder()
                        .setPopUpTo(currentEntry.destination.id, true)
                        .build(),
                )
            }
        }
    }

}
