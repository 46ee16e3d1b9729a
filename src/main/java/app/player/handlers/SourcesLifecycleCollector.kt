/*
 * Collects one of the view model's flows for the sources dialog, chosen by mode. It stops
 * delivering while the dialog's view lifecycle is below STARTED, the default of flowWithLifecycle.
 */
package app.player.handlers

import androidx.lifecycle.flowWithLifecycle
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.fragments.player.SourcesDialogFragment

class SourcesLifecycleCollector(
    private val mode: Int,
    private val model: PlayerViewModel,
    private val fragment: SourcesDialogFragment,
) {
    suspend fun collect() {
        // Any mode other than 0 or 1 falls through to loading.
        when (mode) {
            0 -> model.selectedEpisode
                .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle)
                .collect(SourcesUiUpdater(fragment, 0))
            1 -> model.progress
                .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle)
                .collect(SourcesListCollector(fragment))
            else -> model.loading
                .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle)
                .collect(SourcesUiUpdater(fragment, 1))
        }
    }
}
