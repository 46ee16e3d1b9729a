/*
 * Drives the main activities under Robolectric from a stored session. start seeds the auth and
 * profile stores; openApp then runs LoginActivity, checks which main activity it started, and
 * builds that activity with the same intent. The navigation helpers read the NavHostFragment's
 * controller to check the current destination and to press back. homeShowsRowsAndLibrary starts
 * the panel, TMDB, Stremio and media-server servers, points PANEL_URL at the panel and resets
 * RemoteConfigStore by reflection. It then polls with waitFor until the provider, the home rows
 * and the movie destination appear. Each scenario runs once for the mobile layout and once for the
 * TV layout.
 */
package com.quavedex.flix.activities.main

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.FragmentActivity
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import com.quavedex.flix.database.AppDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ShowAdapter
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.quavedex.flix.providers.TmdbProvider
import stubs.mediaserver.MediaServerStandIn
import stubs.panel.PanelStandIn
import stubs.stremio.StremioStandIn
import stubs.tmdb.TmdbStandIn

/**
 * The main screens as the app opens them: a stored session, then the main activity the sign-in
 * screen forwards to.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric set
     * up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp

    @Before
    fun start() {
        // The expiry is one day from now (86,400,000 ms), so the sign-in screen finds a live
        // session and forwards instead of asking for credentials.
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        // A single selected profile means no profile has to be picked, so the main screen can open
        // directly.
        ProfileStore.saveProfiles("demo", listOf(Profile("p1", "Me")))
        ProfileStore.selectProfile("demo", "p1")
        // Cleared so that no provider left by an earlier test is current; homeShowsRowsAndLibrary
        // waits for the fetched config to set a provider again.
        ProviderHolder.current = null
    }

    /**
     * The activity openApp last built. waitFor adds its visible texts to a timeout message; it
     * stays null until openApp has run.
     */
    private var shown: FragmentActivity? = null

    /**
     * Polls cond until it holds, for at most 30 seconds. Each round runs 50 ms of the main
     * looper's scheduled work, then sleeps 20 ms of real time so background threads can progress.
     * On timeout, check throws IllegalStateException naming what and, once a screen is shown,
     * listing its texts.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" + (shown?.let { " on " + screenTexts(it) } ?: "") }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Starts the sign-in screen, which forwards the stored session to the main activity of the layout. */
    private fun openApp(tv: Boolean): FragmentActivity {
        // Only the TV case writes the setting; for mobile the setting is left as it is.
        if (tv) AppSetting.APP_LAYOUT.set("tv")
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // setup() runs LoginActivity through resume. The activity it started is read back from the
        // shadow application instead of being launched, so the next lines build it by hand.
        val intent = shadowOf(app).nextStartedActivity
        val type = if (tv) MainTvActivity::class.java else MainMobileActivity::class.java
        // Fails if the sign-in screen forwarded to the other layout's activity.
        assertEquals(type.name, intent.component?.className)
        // Built from the forwarded intent, so the main activity receives whatever extras the
        // sign-in screen passed.
        return Robolectric.buildActivity(type, intent).setup().get().also { shown = it }
    }

    /**
     * Throws ClassCastException if the layout has no NavHostFragment under nav_main_fragment.
     */
    private fun nav(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment).navController

    /**
     * Null while the controller has no current destination.
     */
    private fun destination(activity: FragmentActivity) = nav(activity).currentDestination?.id

    /**
     * Dispatches back as the system would, then drains the main looper so the resulting navigation
     * or finish is complete before the caller checks.
     */
    private fun back(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mobileHomeIsTheStartAndBackFromHomeLeaves() {
        val main = openApp(false)
        // home is the start destination, so back has nothing to pop and finishes the activity
        // instead.
        assertEquals(R.id.home, destination(main))
        back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun tvHomeIsTheStartAndBackFromHomeLeaves() {
        val main = openApp(true)
        assertEquals(R.id.home, destination(main))
        back(main)
        assertTrue(main.isFinishing)
    }

    /** The texts on screen, depth first. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Starts from the window's decor view, so texts in dialogs, which have their own windows, are
     * not included.
     */
    private fun screenTexts(activity: FragmentActivity) = texts(activity.window.decorView)

    /**
     * Shared body for both layouts. The servers are started first so their URLs can go into the
     * panel's config before the app fetches it. The finally block stops them even when a wait
     * times out.
     */
    private fun homeShowsRowsAndLibrary(tv: Boolean) {
        val panel = PanelStandIn.start(); val tmdb = TmdbStandIn.start(); val stremio = StremioStandIn.start()
        val servers = MediaServerStandIn.start()
        try {
            // The panel's config carries these URLs, which is how the app reaches the TMDB and
            // Stremio servers; servers.configVars() adds the media-server entries.
            panel.configVars["tmdb"] = tmdb.url(); panel.configVars["stremio"] = stremio.url()
            panel.configVars.putAll(servers.configVars())
            AppSetting.PANEL_URL.set(panel.url())
            // Cleared again after setup, so the only way a provider can appear is through the
            // fetched config.
            ProviderHolder.current = null
            // A fresh install: no config stored or cached by earlier tests.
            val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
            (prefs.value as android.content.SharedPreferences).edit().clear().commit()
            // Also resets the in-memory cache and loaded flag by reflection, because clearing the
            // preferences alone would leave a config loaded by an earlier test in memory.
            for ((name, value) in listOf("cache" to null, "loaded" to false)) {
                RemoteConfigStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
            }
            val main = openApp(tv)
            // The panel's config makes TMDB (with the addon rows) the current provider.
            waitFor("provider from the config") { RemoteConfigStore.cached()?.tmdbUrl == tmdb.url() && ProviderHolder.current is TmdbProvider }
            // A movie stored locally and marked as a favourite, which the home screen must then
            // show in its Favourites row.
            val favourite = Movie(id = "m-fav", title = "Favourite film", released = "2021-01-01")
            val db = AppDatabase.getInstance(app)
            // The two DAO writes run on another thread, and get() blocks until both finish, so the
            // refresh below comes after them.
            java.util.concurrent.Executors.newSingleThreadExecutor().submit {
                db.movieDao().upsert(favourite)
                db.movieDao().setMovieFavorite(favourite, true)
            }.get()
            // Called after the writes so the rows waited for below can include the new favourite.
            ProviderRefresher.refresh()
            // The home list has a different view id in each layout.
            val list = main.findViewById<RecyclerView>(if (tv) R.id.vgv_home else R.id.rv_home)
            // Casts each row to Category and each item to Movie or TvShow; any other item type
            // makes the cast throw and fails the wait.
            fun rows() = (list.adapter as ShowAdapter).items.map { row -> (row as Category).name to row.list.map { (it as? Movie)?.title ?: (it as TvShow).title } }
            // Needs both conditions: a Favourites row holding the stored film, and at least one
            // other non-empty row, which comes from the provider.
            waitFor("home rows") {
                rows().any { (name, titles) -> name == "Favourites" && "Favourite film" in titles } &&
                    rows().any { (name, titles) -> name != "Favourites" && titles.isNotEmpty() }
            }
            // The config's Jellyfin (resume) and Plex (on deck) servers' half-watched titles.
            waitFor("media-server row") { rows().any { (name, titles) -> name == "Continue on your media servers" && titles.count { it == "Big Buck Bunny" } == 2 } }
            // A card opens its details.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // Only looks at rows currently attached to the list. That is why the list is scrolled
            // first and the wait below retries until the row is laid out.
            fun favouritesRow() = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_category_title)?.text == "Favourites" }
            // A row's inner list also has a different id per layout.
            val cards = if (tv) R.id.hgv_category else R.id.recycler_view
            // The Elvis operator binds tighter than >, so a missing row or inner list counts as
            // zero cards.
            waitFor("favourites row on screen") { favouritesRow()?.findViewById<RecyclerView>(cards)?.childCount ?: 0 > 0 }
            // The card reads: its poster (the placeholder until one loads) has a size, its title shows under it.
            val card = favouritesRow()!!.findViewById<RecyclerView>(cards).getChildAt(0)
            val poster = card.findViewById<View>(R.id.iv_movie_poster)
            val title = card.findViewById<TextView>(R.id.tv_movie_title)
            // title.top at or below poster.bottom means the title is laid out under the poster,
            // not over it.
            assertTrue(poster.isShown && poster.width > 0 && poster.height > 0 && title.isShown && title.top >= poster.bottom)
            card.performClick()
            // The card's click navigates the same NavController to the movie destination.
            waitFor("movie details") { destination(main) == R.id.movie }
        } finally {
            // Runs even when an assertion or a wait fails, so no server is left running for the
            // next test.
            panel.stop(); tmdb.stop(); stremio.stop(); servers.stop()
        }
    }

    @Test
    fun mobileHomeShowsProviderRowsAndFavourites() = homeShowsRowsAndLibrary(false)

    @Test
    fun tvHomeShowsProviderRowsAndFavourites() = homeShowsRowsAndLibrary(true)
}
