/*
 * Coroutine bodies for the mobile player fragment: a delayed video load, window-layout
 * observation, and collection of the view model's UI state, subtitle results and episode events.
 * Each collector passes emissions to a handler object built around the fragment. The "WhenStarted"
 * variants restart collection each time the view lifecycle reaches STARTED and cancel it when it
 * drops below.
 */
package app.player.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import app.support.WindowLayoutHandler
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.utils.FlowCollectorAdapter
import kotlinx.coroutines.delay

class PlayerMobileCoroutine(private val fragment: PlayerMobileFragment) {

    /**
     * After 300 ms, loads the video only if both the current type and id are set; otherwise
     * nothing happens.
     */
    suspend fun loadAfterDelay() {
        delay(300)
        val t = fragment.viewModel.currentType
        val i = fragment.viewModel.currentId
        if (t != null && i != null) fragment.viewModel.loadVideo(t, i)
    }

    suspend fun observeWindowLayout() {
        val activity = fragment.requireActivity()
        WindowInfoTracker.getOrCreate(activity)
            .windowLayoutInfo(activity)
            .collect(FlowCollectorAdapter(WindowLayoutHandler(fragment, 10), 0))
    }

    /**
     * repeatOnLifecycle suspends until the view lifecycle is destroyed, so callers stay suspended
     * here.
     */
    suspend fun observeWindowLayoutWhenStarted() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            observeWindowLayout()
        }
    }

    /**
     * flowWithLifecycle passes emissions only while the lifecycle is at least STARTED, its
     * default.
     */
    suspend fun collectUiState() {
        fragment.viewModel.uiState
            .flowWithLifecycle(fragment.lifecycle)
            .collect(UiStateCollector(fragment))
    }

    suspend fun collectEvents() {
        fragment.viewModel.subtitleResults
            .flowWithLifecycle(fragment.lifecycle)
            .collect(SubtitleEventCollector(fragment))
    }

    suspend fun collectErrors() {
        fragment.viewModel.episodeEvents.collect(MobileEpisodeHandler(fragment))
    }

    suspend fun collectErrorsWhenStarted() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectErrors()
        }
    }
}
