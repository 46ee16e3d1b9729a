/*
 * Handles TV player clicks by branching on an action code fixed at construction, working directly
 * on a PlayerTvFragment's player, binding and settings panel and on shared preferences. It offers
 * a subset of the mobile listener's actions under its own numbering. It differs in the episode
 * panel, where it also moves focus onto the current episode.
 */
package app.player.handlers

import android.view.View
import android.widget.Toast
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.utils.AspectRatioMode
import com.quavedex.flix.utils.CommonDataHandler
import com.quavedex.flix.utils.PlayerPreferences
import app.player.settings.SettingsCategory
import app.ui.adapters.EpisodeAdapter

internal class TvPlayerClickListener(
    private val fragment: PlayerTvFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.player_external_player_error_video),
                Toast.LENGTH_SHORT
            ).show()
            // Restarts the current item from position 0.
            1 -> fragment.player().seekTo(0)
            2 -> {
                // Advance to the next aspect ratio mode, wrapping around after the last one
                val currentMode = PlayerPreferences.getAspectRatioMode()
                val modes = AspectRatioMode.values()
                val nextMode = modes[(currentMode.ordinal + 1) % modes.size]
                // Cancels the previous label toast so that rapid presses show only the newest
                // mode.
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
            // Re-assigns the controller timeout, then shows the settings panel on its main
            // category.
            3 -> {
                fragment.binding.pvPlayer.controllerShowTimeoutMs = fragment.binding.pvPlayer.controllerShowTimeoutMs
                fragment.binding.settings.visibility = View.VISIBLE
                fragment.binding.settings.showCategory(SettingsCategory.MAIN)
            }
            4 -> {
                // Copies the shared episode list, and nothing opens when it is empty.
                val episodes = CommonDataHandler.episodes.toList()
                if (episodes.isNotEmpty()) {
                    fragment.binding.pvPlayer.hideController()
                    // Unlike the mobile panel, only the adapter is replaced here and no layout
                    // manager is assigned.
                    fragment.binding.rvEpisodesPanel.adapter = EpisodeAdapter(
                        episodes,
                        CommonDataHandler.currentEpisode,
                        fragment.onEpisodeSelected
                    )
                    fragment.binding.layoutEpisodesPanel.visibility = View.VISIBLE
                    // Scroll to the current episode, clamped to the last index
                    fragment.binding.rvEpisodesPanel.scrollToPosition(
                        CommonDataHandler.currentEpisode.coerceAtMost((episodes.size - 1).coerceAtLeast(0))
                    )
                    // Posted so that it runs after the scroll has been queued. If the current
                    // episode's view holder is not bound yet, findViewHolderForAdapterPosition
                    // returns null and the list itself takes focus.
                    fragment.binding.rvEpisodesPanel.post {
                        val selectedViewHolder = fragment.binding.rvEpisodesPanel
                            .findViewHolderForAdapterPosition(CommonDataHandler.currentEpisode)
                        selectedViewHolder?.itemView?.requestFocus()
                            ?: fragment.binding.rvEpisodesPanel.requestFocus()
                    }
                }
            }
            // Hides the controls and marks them invisible without locking them.
            5 -> {
                fragment.hideControls()
                fragment.setControlsVisible(visible = false)
            }
            else -> {
                // Any code other than 0 to 5 sets the lock flag and hides the controls without
                // calling setControlsVisible.
                fragment.controlsLocked = true
                fragment.hideControls()
            }
        }
    }
}
