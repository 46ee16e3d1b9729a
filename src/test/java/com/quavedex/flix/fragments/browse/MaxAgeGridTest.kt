package com.quavedex.flix.fragments.browse

import adapters.TvShowsAdapter
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ShowAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.utils.AppSetting
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A lower maximum age, set in the settings, takes the titles above it off home and the grids at once; a higher one brings them back. */
@RunWith(RobolectricTestRunner::class)
class MaxAgeGridTest : MainAppTest() {
    @Test
    fun maximumAgeHidesTheTitlesAboveItOnHomeAndTheGrids() {
        AppSetting.PARENTAL_CONTROL_MAX_AGE.set(16)
        val main = openApp(false) as MainMobileActivity
        val menu = main.binding!!.navMain.menu
        // The titles of home's rows or of a grid's cards.
        fun titles(list: RecyclerView?): List<String> = when (val adapter = list?.adapter) {
            is ShowAdapter -> rows(list).values.flatten()
            is TvShowsAdapter -> adapter.currentList.map { it.title }
            null -> emptyList()
            else -> texts(list)
        }
        // Iron Orbit is rated PG-13, Saltwater Station TV-14.
        for ((age, shown) in listOf(null to true, "12" to false, "18" to true)) {
            if (age != null) {
                menu.performIdentifierAction(R.id.settings, 0)
                waitFor("settings") { screen(main) is SettingsMobileFragment }
                (screen(main) as SettingsMobileFragment).findPreference<ListPreference>("parental_control_max_age")!!.callChangeListener(age)
            }
            for ((id, title) in listOf(R.id.home to "Iron Orbit", R.id.movies to "Iron Orbit", R.id.tv_shows to "Saltwater Station")) {
                menu.performIdentifierAction(id, 0)
                waitFor("$title ${if (shown) "shown" else "hidden"} at ${age ?: 16}") {
                    val list = titles(main.findViewById(if (id == R.id.home) R.id.rv_home else R.id.rv_movies))
                    destination(main) == id && list.isNotEmpty() && (title in list) == shown
                }
            }
        }
    }
}
