/*
 * Turns a click into one of several fragment actions picked by an integer code: clearing the cache
 * and then running a supplied action, or showing a loading error. The fragment and action are
 * stored untyped and cast inside onClick, so each code must be paired with its matching fragment
 * and action classes, or the click throws ClassCastException.
 */
package app.season

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.season.SeasonMobileFragment
import com.quavedex.flix.fragments.season.SeasonTvFragment
import com.quavedex.flix.fragments.tv_show.TvShowMobileFragment
import com.quavedex.flix.fragments.tv_show.TvShowTvFragment
import com.quavedex.flix.fragments.tv_shows.TvShowsMobileFragment
import cache.CacheUtils
import app.utils.showError
import app.tvshow.FailedLoadingTvShow
import app.tvshow.TvShowFragmentAction
import app.tvshows.load.TvShowsFragmentAction

class NavClickListener(
    val fragment: Fragment,
    val action: Any,
    val actionIndex: Int
) : View.OnClickListener {
    /**
     * Codes 0 to 5 select the named branches; any other value, for example 6 or -1, takes the else
     * branch, which expects a TvShowsMobileFragment and a TvShowsFragmentAction.
     */
    companion object {
        const val CLEAR_CACHE_SEASON = 0
        const val EPISODES_ERROR_SEASON = 1
        const val EPISODES_ERROR_SEASON_TV = 2
        const val CLEAR_CACHE_TV_SHOW = 3
        const val TV_SHOW_ERROR_MOBILE = 4
        const val TV_SHOW_ERROR_TV = 5
    }

    override fun onClick(v: View?) {
        when (actionIndex) {
            // Clears every cache, confirms with a short toast, then invokes the
            // SeasonFragmentAction; with an action index other than 0, the season is fetched again
            // after the cache has been emptied.
            CLEAR_CACHE_SEASON -> (fragment as SeasonMobileFragment).let { fragment ->
                CacheUtils.clearAll(fragment.requireContext())
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.clear_cache_done),
                    Toast.LENGTH_SHORT
                ).show()
                (action as SeasonFragmentAction).invoke()
            }
            // The mobile and TV episode-error cases differ only in the fragment type they cast to;
            // both pass the error stored in FailedLoadingEpisodes to showError.
            EPISODES_ERROR_SEASON -> (fragment as SeasonMobileFragment).let { fragment ->
                showError(fragment.requireContext(), (action as FailedLoadingEpisodes).error)
            }
            EPISODES_ERROR_SEASON_TV -> (fragment as SeasonTvFragment).let { fragment ->
                showError(fragment.requireContext(), (action as FailedLoadingEpisodes).error)
            }
            CLEAR_CACHE_TV_SHOW -> (fragment as TvShowMobileFragment).let { fragment ->
                CacheUtils.clearAll(fragment.requireContext())
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.clear_cache_done),
                    Toast.LENGTH_SHORT
                ).show()
                (action as TvShowFragmentAction).invoke()
            }
            // Same pattern for the show screen: FailedLoadingTvShow supplies the error, and only
            // the fragment cast differs between mobile and TV.
            TV_SHOW_ERROR_MOBILE -> (fragment as TvShowMobileFragment).let { fragment ->
                showError(fragment.requireContext(), (action as FailedLoadingTvShow).error)
            }
            TV_SHOW_ERROR_TV -> (fragment as TvShowTvFragment).let { fragment ->
                showError(fragment.requireContext(), (action as FailedLoadingTvShow).error)
            }
            else -> (fragment as TvShowsMobileFragment).let { fragment ->
                CacheUtils.clearAll(fragment.requireContext())
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.clear_cache_done),
                    Toast.LENGTH_SHORT
                ).show()
                (action as TvShowsFragmentAction).invoke()
            }
        }
    }
}
