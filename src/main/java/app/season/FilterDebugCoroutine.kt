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
                val modelx = ProviderHolder.currentProvider()
                Log.d("FilterDebug", "[w3] provider=" + modelx)
                // Null when there is no current provider or the show is not found.
                val imdbId = if (modelx != null) {
                    val showId = fragment.getBridgeViewModel().showId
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
                // flowWithLifecycle stops collection when the fragment drops below STARTED and
                // restarts it on return; collect does not return while the flow stays active.
                fragment.seasonViewModel.value.combinedState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SeasonTvCollector(fragment, 0))
            }
            2 -> {
                fragment.sourcesViewModel.value.pagesFlow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SourcesListCollector(fragment))
            }
            3 -> {
                fragment.sourcesViewModel.value.loadingFlow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SeasonTvCollector(fragment, 1))
            }
            else -> {
                fragment.sourcesViewModel.value.sourcesFlow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(SeasonTvCollector(fragment, 2))
            }
        }
        // Modes 1 to 4 reach this only if their flow completes.
        return Unit
    }
}
