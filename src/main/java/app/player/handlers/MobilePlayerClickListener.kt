/*
 * Handles mobile player clicks by branching on an action code fixed at construction, so one class
 * can serve many control buttons of a PlayerMobileFragment. Each branch works directly on the
 * fragment's player, view binding, controller binding and settings panel, or on shared state in
 * PlayerPreferences and CommonDataHandler. Codes 9, 10, 11 and 14 all open the main settings
 * category, and 13 and 16 both hide the controls. Any code outside 0 to 16 locks the controls.
 */
package app.player.handlers

import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation.NavigationHelper
import app.player.settings.SettingsCategory
import app.ui.adapters.EpisodeAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.utils.AspectRatioMode
import com.quavedex.flix.utils.CommonDataHandler
import com.quavedex.flix.utils.PlayerPreferences

internal class MobilePlayerClickListener(
    private val fragment: PlayerMobileFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> NavigationHelper.controllerFor(fragment).navigateBack()
            1 -> Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.player_external_player_error_video),
                Toast.LENGTH_SHORT
            ).show()
            // Restarts the current item from position 0.
            2 -> fragment.player().seekTo(0)
            // Only swaps which of the play and pause buttons is visible; playback itself is not
            // touched here.
            3 -> {
                PlayerMobileFragment.controllerBinding(fragment.binding.pvPlayer.controller).btnPlay.visibility = View.GONE
                PlayerMobileFragment.controllerBinding(fragment.binding.pvPlayer.controller).btnPause.visibility = View.VISIBLE
            }
            // The reverse of code 3: play becomes visible and pause is hidden.
            4 -> {
                PlayerMobileFragment.controllerBinding(fragment.binding.pvPlayer.controller).btnPlay.visibility = View.VISIBLE
                PlayerMobileFragment.controllerBinding(fragment.binding.pvPlayer.controller).btnPause.visibility = View.GONE
            }
            // Picture-in-picture needs API 26 (Android O), so older devices get a toast instead.
            5 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.player_picture_in_picture_not_supported),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                fragment.enterPictureInPicture()
            }
            6 -> {
                // Advance to the next aspect ratio mode, wrapping around after the last one
                val currentMode = PlayerPreferences.getAspectRatioMode()
                val modes = AspectRatioMode.values()
                // With three modes and a current ordinal of 2, (2 + 1) % 3 gives 0, so the first
                // mode comes next.
                val nextMode = modes[(currentMode.ordinal + 1) % modes.size]
                // Cancels the previous label toast so that quick repeated taps show only the
                // newest mode instead of queueing labels.
                fragment.toast?.cancel()
                fragment.toast = Toast.makeText(
                    fragment.requireContext(),
                    nextMode.labelRes,
                    Toast.LENGTH_SHORT
                ).also { it.show() }
                PlayerPreferences.setAspectRatioMode(nextMode)
                // Re-applies the controller's current timeout
                fragment.binding.pvPlayer.controllerShowTimeoutMs = fragment.binding.pvPlayer.controllerShowTimeoutMs
                fragment.refreshControls()
            }
            // Rewinds 10 000 ms, clamped at 0, so from 4 000 ms it seeks to 0; nothing happens
            // while mediaPlayer is null.
            7 -> if (fragment.mediaPlayer != null) {
                fragment.player().seekTo(
                    (fragment.player().currentPosition - 10000).coerceAtLeast(0L)
                )
            }
            8 -> if (fragment.mediaPlayer != null) {
                // A duration of 0 or below, as when it is not yet known, leaves no upper bound, so
                // a real duration is the only clamp; for example, at 95 000 ms of a 100 000 ms
                // item the seek stops at 100 000.
                val duration = when {
                    fragment.player().duration > 0 -> fragment.player().duration
                    else -> Long.MAX_VALUE
                }
                fragment.player().seekTo(
                    (fragment.player().currentPosition + 10000).coerceAtMost(duration)
                )
            }
            9 -> {
                fragment.binding.settings.visibility = View.VISIBLE
                fragment.binding.settings.showCategory(SettingsCategory.MAIN)
            }
            10 -> {
                fragment.binding.settings.visibility = View.VISIBLE
                fragment.binding.settings.showCategory(SettingsCategory.MAIN)
            }
            11 -> {
                fragment.binding.settings.visibility = View.VISIBLE
                fragment.binding.settings.showCategory(SettingsCategory.MAIN)
            }
            // Fires the play/pause button's own click handler rather than driving the player
            // directly.
            12 -> PlayerMobileFragment.controllerBinding(fragment.binding.pvPlayer.controller).btnPlayPause.performClick()
            13 -> {
                fragment.hideControls()
                fragment.setControlsVisible(visible = false)
            }
            // Same as codes 9 to 11, plus the timeout re-assignment also used in code 6.
            14 -> {
                fragment.binding.pvPlayer.controllerShowTimeoutMs = fragment.binding.pvPlayer.controllerShowTimeoutMs
                fragment.binding.settings.visibility = View.VISIBLE
                fragment.binding.settings.showCategory(SettingsCategory.MAIN)
            }
            15 -> {
                // toList takes a copy for the adapter, and nothing opens when there are no
                // episodes.
                val episodes = CommonDataHandler.episodes.toList()
                if (episodes.isNotEmpty()) {
                    fragment.binding.pvPlayer.hideController()
                    // A new vertical LinearLayoutManager is set each time the panel opens,
                    // replacing any previous one.
                    fragment.binding.rvEpisodesPanel.layoutManager = LinearLayoutManager(fragment.requireContext())
                    fragment.binding.rvEpisodesPanel.adapter = EpisodeAdapter(
                        episodes,
                        CommonDataHandler.currentEpisode,
                        fragment.onEpisodeSelected
                    )
                    // The panel is made visible before scrolling; for example, with 5 episodes and
                    // currentEpisode 7 the scroll below goes to index 4.
                    fragment.binding.layoutEpisodesPanel.visibility = View.VISIBLE
                    // Scroll to the current episode, clamped to the last index
                    fragment.binding.rvEpisodesPanel.scrollToPosition(
                        CommonDataHandler.currentEpisode.coerceAtMost((episodes.size - 1).coerceAtLeast(0))
                    )
                }
            }
            16 -> {
                fragment.hideControls()
                fragment.setControlsVisible(visible = false)
            }
            else -> {
                // Sets the lock flag before hiding; unlike codes 13 and 16, this branch does not
                // call setControlsVisible.
                fragment.controlsLocked = true
                fragment.hideControls()
            }
        }
    }
}
