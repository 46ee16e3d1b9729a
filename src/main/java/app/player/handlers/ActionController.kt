/*
 * Chooses one long-running flow collection for the TV player fragment, handing each value to a
 * handler built around that fragment.
 */
package app.player.handlers

import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import com.quavedex.flix.fragments.player.PlayerTvFragment

// Coroutine bodies launched from PlayerTvFragment; caseId selects which one runs
internal class ActionController(
    private val fragment: PlayerTvFragment,
    private val caseId: Int
) {
    suspend fun invokeSuspend() {
        when (caseId) {
            0 -> {
                // Collects only while the fragment's lifecycle is at least STARTED; the call
                // suspends until the flow ends or is cancelled.
                fragment.viewModel.state.flowWithLifecycle(fragment.lifecycle).collect(
                    TvPlaybackStateHandler(fragment)
                )
            }
            1 -> {
                fragment.viewModel.subtitleResults.flowWithLifecycle(fragment.lifecycle).collect(
                    SubtitleResultHandler(fragment)
                )
            }
            2 -> {
                // Unlike cases 0 and 1, there is no lifecycle gate: collection runs until
                // cancelled.
                fragment.viewModel.episodeEvents.collect(
                    TvEpisodeSelectedCollector(fragment)
                )
            }
            else -> {
                // Any caseId other than 0–2 runs case 2 while the view lifecycle is started.
                fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Each return to STARTED starts a fresh collection, and dropping below STARTED
                    // cancels the current one.
                    ActionController(fragment, 2).invokeSuspend()
                }
            }
        }
    }
}
