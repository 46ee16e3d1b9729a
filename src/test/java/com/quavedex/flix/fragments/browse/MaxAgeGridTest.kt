package com.quavedex.flix.fragments.browse

import adapters.TvShowsAdapter
import android.view.View
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ShowAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.WatchItem
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.utils.AppSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A lower maximum age, set in the settings, takes the titles above it off home and the grids at once; a higher one brings them back. */
@RunWith(RobolectricTestRunner::class)
class MaxAgeGridTest : MainAppTest() {
    @Test
    fun maximumAgeHidesTheTitlesAboveItOnHomeAndTheGrids() {
        // Set before openApp so the first screens are built under a limit of 16, the case the loop
        // checks with a null age.
        AppSetting.PARENTAL_CONTROL_MAX_AGE.set(16)
        val main = openApp(false) as MainMobileActivity
        val menu = main.binding!!.navMain.menu
        // The titles of home's rows or of a grid's cards.
        fun titles(list: RecyclerView?): List<String> = when (val adapter = list?.adapter) {
            is ShowAdapter -> rows(list).values.flatten()
            is TvShowsAdapter -> adapter.currentList.map { it.title }
            // No adapter yet gives an empty list, which the wait below never accepts, so an
            // unbuilt grid cannot pass as one that hides the title.
            null -> emptyList()
            else -> texts(list)
        }
        // Iron Orbit is rated PG-13, Saltwater Station TV-14.
        for ((age, shown) in listOf(null to true, "12" to false, "18" to true)) {
            if (age != null) {
                menu.performIdentifierAction(R.id.settings, 0)
                // The preference can only be looked up once the settings fragment is the shown
                // screen.
                waitFor("settings") { screen(main) is SettingsMobileFragment }
                (screen(main) as SettingsMobileFragment).findPreference<ListPreference>("parental_control_max_age")!!.callChangeListener(age)
            }
            for ((id, title) in listOf(R.id.home to "Iron Orbit", R.id.movies to "Iron Orbit", R.id.tv_shows to "Saltwater Station")) {
                menu.performIdentifierAction(id, 0)
                waitFor("$title ${if (shown) "shown" else "hidden"} at ${age ?: 16}") {
                    val list = titles(main.findViewById(if (id == R.id.home) R.id.rv_home else R.id.rv_movies))
                    // Matching the destination keeps a list left over from the previous screen,
                    // which can share the id, from answering for this one.
                    destination(main) == id && list.isNotEmpty() && (title in list) == shown
                }
            }
        }
    }

    @Test
    fun withTmdbDownHomeKeepsTheRowsItCanJudgeAndLeavesOutTheOneItCannot() {
        AppSetting.PARENTAL_CONTROL_MAX_AGE.set(16)
        val main = openApp(false) as MainMobileActivity
        val menu = main.binding!!.navMain.menu
        val list = view<RecyclerView>(main, R.id.rv_home)
        waitFor("home's rows") { "Popular" in rows(list) }
        // The first movie of the Popular row, built while TMDB was still up.
        val judged = (list.adapter as ShowAdapter).items.filterIsInstance<Category>().first { it.name == "Popular" }.list[0] as Movie
        // TMDB goes down; a judged title becomes a favourite, one no row shows (never judged) is being watched
        tmdb.stop()
        val unjudged = Movie(id = "990", title = "Unjudged").apply { watchHistory = WatchItem.WatchHistory(1L, 1_000L, 60_000L) }
        // Blocking on the IO dispatcher, so both titles are in the database before home is shown
        // again.
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(main).movieDao().run { upsert(judged); setMovieFavorite(judged, true); upsert(unjudged) } }
        // Going to the movie grid and back means home is shown again after the database writes.
        menu.performIdentifierAction(R.id.movies, 0)
        view<View>(main, R.id.rv_movies)
        menu.performIdentifierAction(R.id.home, 0)
        val home = { main.findViewById<RecyclerView?>(R.id.rv_home) }
        // Either outcome ends the wait: the Favourites row, or the no-addons notice, which would
        // then fail the assertion below.
        waitFor("home again") { home()?.let { "Favourites" in rows(it) } == true || main.findViewById<View?>(R.id.tv_home_no_addons)?.isShown == true }
        // The expected rows end with Favourites and hold no row for the watched Unjudged title.
        assertEquals(listOf("", "Popular", "Popular — Series", "Featured", "Favourites"), rows(home()!!).keys.toList())
    }
}
