package com.quavedex.flix.fragments.browse

import android.view.View
import androidx.fragment.app.FragmentActivity
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer (phone) and side menu (TV) reach each top-level screen; back goes home, and from home leaves the app. */
@RunWith(RobolectricTestRunner::class)
class MenuNavigationTest : MainAppTest() {
    private val entries = listOf(R.id.search to "Search", R.id.movies to "Movies", R.id.tv_shows to "TvShows", R.id.providers to "Providers", R.id.settings to "Settings")

    private fun eachEntryReachesItsScreenAndBackGoesHome(main: FragmentActivity, layout: String, pick: (Int) -> Unit) {
        for ((id, screen) in entries) {
            pick(id)
            waitFor("$screen from the menu") { destination(main) == id && screen(main)?.javaClass?.simpleName == "$screen${layout}Fragment" }
            back(main)
            waitFor("home after $screen") { destination(main) == R.id.home && screen(main)?.javaClass?.simpleName == "Home${layout}Fragment" }
        }
        back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun drawerEntriesReachTheirScreens() {
        val main = openApp(false) as MainMobileActivity
        eachEntryReachesItsScreenAndBackGoesHome(main, "Mobile") { id -> main.binding!!.navMain.menu.performIdentifierAction(id, 0) }
    }

    @Test
    fun tvMenuEntriesReachTheirScreens() {
        val main = openApp(true)
        eachEntryReachesItsScreenAndBackGoesHome(main, "Tv") { id -> assertEquals(true, main.findViewById<View>(id).performClick()) }
    }
}
