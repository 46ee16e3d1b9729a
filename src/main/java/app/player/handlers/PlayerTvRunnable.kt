/*
 * A single Runnable that runs one of three TV player jobs, chosen by the action code given at
 * construction.
 */
package app.player.handlers

import android.view.View
import com.quavedex.flix.fragments.player.PlayerTvFragment

class PlayerTvRunnable(private val fragment: PlayerTvFragment, private val action: Int) : Runnable {

    override fun run() {
        // Action 0 focuses the episodes panel, 1 is the progress tick, and any other value focuses
        // the next-episode button.
        when (action) {
            0 -> {
                // apply delayed rvEpisodesPanel focus
                fragment.binding!!.rvEpisodesPanel.requestFocus()
            }
            // The tick reposts itself every 1000 ms; returning on a null binding stops the loop.
            1 -> {
                // progress update runnable
                fragment.binding ?: return
                if (fragment.mediaPlayer().isPlaying) {
                    fragment.pausePlayback()
                }
                // Keep the progress loop going
                fragment.progressHandler.postDelayed(fragment.progressRunnable, 1000)
            }
            else -> {
                // next episode focus runnable
                val binding = fragment.binding ?: return
                // Focus moves only while the overlay is shown.
                if (binding.layoutNextEpisodeOverlay.visibility == View.VISIBLE) {
                    binding.btnNextEpisodeAction.requestFocus()
                }
            }
        }    }
}
