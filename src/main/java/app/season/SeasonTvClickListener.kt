/*
 * One click listener class serves several season-screen buttons, and action selects the effect.
 * Actions 0 and 1 lock the source type, switch it to torrents or add-ons and rebuild the list.
 * Actions 2 and 3 change the sort order. Action 4 fetches the season again. Any other value clears
 * the cache and shows a toast, then fetches the season again.
 */
package app.season

import android.view.View
import android.widget.Toast
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.season.SeasonTvFragment
import cache.CacheUtils

class SeasonTvClickListener(private val fragment: SeasonTvFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(it: View) {
                when (action) {
                    0 -> {
                        fragment.lockSourceType = true
                        fragment.sourceType = AppConstants.TORRENTS
                        // Both filters are reset to "all" before refreshSourceList, so the rebuilt
                        // list is not filtered by values picked under the previous source type.
                        fragment.sourceFilter = "all"; fragment.qualityFilter = "all"; fragment.refreshSourceList()
                    }
                    1 -> {
                        fragment.lockSourceType = true
                        fragment.sourceType = AppConstants.ADDONS
                        fragment.sourceFilter = "all"; fragment.qualityFilter = "all"; fragment.refreshSourceList()
                    }
                    2 -> {
                        // Only the sort order changes here. The filters and source type stay as
                        // they are.
                        fragment.sortOrder = "seeds"; fragment.refreshSourceList()
                    }
                    3 -> {
                        fragment.sortOrder = "quality"; fragment.refreshSourceList()
                    }
                    4 -> {
                        fragment.seasonViewModel.fetchSeason(fragment.bridgeViewModel.seasonId)
                    }
                    else -> {
                        // The cache is cleared, and the toast shown, before fetchSeason is called
                        // for the bridge view model's season id.
                        CacheUtils.clearAll(fragment.requireContext())
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.clear_cache_done), Toast.LENGTH_SHORT).show()
                        fragment.seasonViewModel.fetchSeason(fragment.bridgeViewModel.seasonId)
                    }
                }
    }
}
