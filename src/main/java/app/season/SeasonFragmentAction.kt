package app.season

import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.fragments.season.SeasonMobileFragment

/**
 * One of two actions of a [SeasonMobileFragment], chosen by [index]:
 * 0 returns the app database, any other value reloads the season.
 */
class SeasonFragmentAction(
    val fragment: SeasonMobileFragment,
    val index: Int
) : () -> Any? {
    /**
     * Any index other than 0, including negatives, reloads the season from
     * sharedViewModel.seasonState.
     */
    override fun invoke(): Any? = when (index) {
        0 -> AppDatabase.getInstance(fragment.requireContext())
        else -> fragment.viewModel.fetchSeason(
            fragment.sharedViewModel.seasonId
        )
    }
}
