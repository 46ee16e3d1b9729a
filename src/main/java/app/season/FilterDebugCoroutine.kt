/*
 * Runs one of several suspend bodies for the season fragment, chosen by mode. Mode 0 looks up an
 * IMDb id through ProviderHolder.current and the bridge view model's show id, and returns it.
 * Every other mode collects one view model flow into a collector and returns Unit only when that
 * collection ends. Each step of mode 0 is logged under the FilterDebug tag.
 */
package app.season

import android.util.Log
import androidx.lifecycle.flowWithLifecycle
import com.quavedex.flix.fragments.season.SeasonTvFragment
import com.quavedex.flix.utils.ProviderHolder

class FilterDebugCoroutine(private val fragment: SeasonTvFragment, private val mode: Int) {
    suspend fun run(): Any? {
        Log.d("FilterDebug", "[w] enter g=" + mode)
        // Mode 0 looks up the show's IMDb id; the other modes collect view model flows while the fragment is started.
        when (mode) {
            0 -> {
                val modelx = ProviderHolder.current
                Log.d("FilterDebug", "[w3] provider=" + modelx)
                // The result is null in two cases: when no provider is set, or when getTvShow
                // gives no show.
                val imdbId = if (modelx != null) {
                    val showId = fragment.bridgeViewModel.tvShowId
                    Log.d("FilterDebug", "[w3] showId=" + showId)
                    val tv = modelx.getTvShow(showId)
                    Log.d("FilterDebug", "[w3] tvShow=" + tv)
                    tv?.imdbId
                } else {
                    null
                }
                Log.d("FilterDebug", "[w3] final imdbId=" + imdbId)
                return imdbId
            }
            1 -> {
                // Modes 1, 3 and the default all use SeasonStateCollector, told apart by the
                // integer 0, 1 or 2 given to it. Mode 2 uses SourcesListCollector instead.
                fragment.seasonViewModel.combinedState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SeasonStateCollector(fragment, 0))
            }
            2 -> {
                fragment.sourcesViewModel.pagesFlow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SourcesListCollector(fragment))
            }
            3 -> {
                fragment.sourcesViewModel.loadingFlow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SeasonStateCollector(fragment, 1))
            }
            else -> {
                fragment.sourcesViewModel.sourcesFlow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SeasonStateCollector(fragment, 2))
            }
        }
        // Only modes other than 0 reach this line, and only after their flow completes. If the
        // coroutine is cancelled, run ends by exception instead.
        return Unit
    }
}
