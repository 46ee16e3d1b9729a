package com.quavedex.flix.fragments.browse

import adapters.TvShowsAdapter
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.utils.AppSetting
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A lower maximum age, set in the settings, takes the titles above it off the tv-show grid at once. */
@RunWith(RobolectricTestRunner::class)
class MaxAgeGridTest : MainAppTest() {
    @Test
    fun lowerMaximumAgeHidesTheGridsTitlesAboveIt() {
        AppSetting.PARENTAL_CONTROL_MAX_AGE.set(16)
        val main = openApp(false) as MainMobileActivity
        val menu = main.binding!!.navMain.menu
        val grid = { (main.findViewById<RecyclerView>(R.id.rv_movies)?.adapter as? TvShowsAdapter)?.currentList?.map { it.title }.orEmpty() }
        menu.performIdentifierAction(R.id.tv_shows, 0)
        // Saltwater Station is rated TV-14.
        waitFor("the grid at 16") { "Saltwater Station" in grid() }

        menu.performIdentifierAction(R.id.settings, 0)
        waitFor("settings") { screen(main) is SettingsMobileFragment }
        (screen(main) as SettingsMobileFragment).findPreference<ListPreference>("parental_control_max_age")!!.callChangeListener("12")
        menu.performIdentifierAction(R.id.tv_shows, 0)
        waitFor("the grid at 12") { destination(main) == R.id.tv_shows && grid().isNotEmpty() && "Saltwater Station" !in grid() }
    }
}
