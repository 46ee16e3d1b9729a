package app.player.handlers

import androidx.lifecycle.y0_2
import com.quavedex.flix.fragments.player.PlayerTvFragment

// Coroutine bodies launched from PlayerTvFragment; caseId selects which one runs
internal class ActionController(
    private val fragment: PlayerTvFragment,
    private val caseId: Int
) {
    /**
     * caseId picks which stream this coroutine collects; each case suspends in collect for as long
     * as that stream runs.
     */
    suspend fun invokeSuspend() {
        when (caseId) {
            0 -> {
                y0_2.e(fragment.viewModel.state, fragment.lifecycle).collect(
                    TvPlaybackStateHandler(fragment)
                )
            }
            1 -> {
                y0_2.e(fragment.viewModel.subtitleResults, fragment.lifecycle).collect(
                    SubtitleResultHandler(fragment)
                )
            }
            2 -> {
                // Unlike cases 0 and 1, episodeEvents is collected directly, without the y0_2.e
                // lifecycle wrap.
                fragment.viewModel.episodeEvents.collect(
                    TvEpisodeSelectedCollector(fragment)
                )
            }
            else -> {
                // Any caseId other than 0–2 runs case 2 inside y0_2.j with the view lifecycle.
                y0_2.j(fragment.viewLifecycleOwner.lifecycle) {
                    ActionController(fragment, 2).invokeSuspend()
                }
            }
        }
    }
}
