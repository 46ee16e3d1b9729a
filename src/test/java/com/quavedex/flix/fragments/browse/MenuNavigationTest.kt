package com.quavedex.flix.fragments.browse

import android.view.View
import androidx.fragment.app.FragmentActivity
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drawer (phone) and side menu (TV) reach each top-level screen; back goes home (on TV with the
 * menu focused), and from home leaves the app (on TV once the menu has the focus).
 */
@RunWith(RobolectricTestRunner::class)
class MenuNavigationTest : MainAppTest() {
    private val entries = listOf(R.id.search to "Search", R.id.movies to "Movies", R.id.tv_shows to "TvShows", R.id.providers to "Providers", R.id.settings to "Settings")

    private fun eachEntryReachesItsScreenAndBackGoesHome(main: FragmentActivity, layout: String, pick: (Int) -> Unit) {
        val menu = (main as? MainTvActivity)?.binding?.navigationMenu
        for ((id, screen) in entries) {
            pick(id)
            waitFor("$screen from the menu") { destination(main) == id && screen(main)?.javaClass?.simpleName == "$screen${layout}Fragment" }
            if (menu != null) focusScreen(main, menu)
            back(main)
            waitFor("home after $screen") { destination(main) == R.id.home && screen(main)?.javaClass?.simpleName == "Home${layout}Fragment" }
            // The TV's providers screen is no menu screen of the back key: it goes back the plain way
            if (menu != null && id != R.id.providers) assertTrue("$screen", menu.hasFocus())
        }
        if (menu != null) {
            focusScreen(main, menu)
            back(main)
            assertTrue(menu.hasFocus() && !main.isFinishing)
        }
        back(main)
        assertTrue(main.isFinishing)
    }

    /** The focus in the screen, off the menu. */
    private fun focusScreen(main: FragmentActivity, menu: View) {
        waitFor("the screen focused") { main.findViewById<View>(R.id.nav_main_fragment).requestFocus() && !menu.hasFocus() }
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
