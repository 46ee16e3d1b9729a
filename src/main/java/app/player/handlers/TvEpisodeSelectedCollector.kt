/*
 * Reopens the TV player for each emitted episode. It builds the screen's arguments from the
 * episode, hides the controls, raises the start-playback flag, and then navigates to the player
 * destination again while popping the current entry, so each new episode replaces the old screen
 * rather than stacking on top of it.
 */
package app.player.handlers

import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.PlaybackMemory
import kotlinx.coroutines.flow.FlowCollector

/** Reopens the TV player screen for each episode emitted (the TV twin of [MobileEpisodeHandler]). */
class TvEpisodeSelectedCollector(private val fragment: PlayerTvFragment) : FlowCollector<Video.Type.Episode> {
    override suspend fun emit(value: Video.Type.Episode) {
        // Positional arguments: episode id, show title, a subtitle line such as "S1 E3  •  Pilot",
        // the episode, null and true.
        val args = PlayerTvFragmentArgs(
            value.id,
            value.tvShow.title,
            "S${value.season.number} E${value.number}  •  ${value.title}",
            value,
            null,
            true,
        )
        fragment.hideControls()
        PlaybackMemory.startPlayback = true
        val navController = fragment.findNavController()
        // With no current entry the episode is dropped, but by then the controls are already
        // hidden and the flag is already set.
        val currentEntry = navController.currentBackStackEntry ?: return
        navController.navigate(
            R.id.action_playerMobileFragment_self,
            args.toBundle(),
            NavOptions.Builder().setPopUpTo(currentEntry.destination.id, true).build(),
        )
    }
}
