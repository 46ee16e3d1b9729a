/*
 * Tests the movie and TV-show grids and the details screens against local panel, TMDB and Stremio
 * servers started before each test. start() points the panel's config at those servers, wipes
 * RemoteConfigStore's stored and in-memory state by reflection, clears the provider and stores a
 * session and a selected profile. openApp then runs the sign-in activity, starts the main activity
 * from the intent it fires and waits until the config names this test's TMDB server and a
 * TmdbProvider is current. The tests switch the TMDB server's failing and pageSize and inspect its
 * requests to check paging, filters, error recovery, favourites and playback. Two @After methods
 * stop the servers and clear the process-wide config, provider and settings.
 */
package com.quavedex.flix.activities.main

import adapters.TvShowsAdapter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.season.ErrorReportBottomSheetDialogFragment
import app.ui.handlers.ShowAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.SourceStandIns
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Video
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.panel.PanelStandIn
import stubs.stremio.StremioStandIn
import stubs.tmdb.TmdbStandIn

/**
 * The movie and tv-show grids and details as the app opens them: a stored session, the main
 * activity, the panel's config naming the TMDB and Stremio stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsScreensTest {
    /**
     * Recreated for each test in start(), so its url changes between tests.
     */
    private lateinit var panel: PanelStandIn
    private lateinit var tmdb: TmdbStandIn
    private lateinit var stremio: StremioStandIn
    private lateinit var sources: SourceStandIns
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp
    /**
     * The last activity opened; waitFor's timeout message and screen() read it, and it is null
     * before openApp.
     */
    private var shown: FragmentActivity? = null

    @Before
    fun start() {
        panel = PanelStandIn.start()
        tmdb = TmdbStandIn.start()
        stremio = StremioStandIn.start()
        // Keys of the config the panel serves, so the app's config names this test's TMDB and
        // Stremio urls.
        panel.configVars["tmdb"] = tmdb.url()
        panel.configVars["stremio"] = stremio.url()
        sources = SourceStandIns().attach(panel)
        // The app fetches its config from this panel url.
        AppSetting.PANEL_URL.set(panel.url())
        // RemoteConfigStore's preferences sit behind a Kotlin lazy delegate, reached through its
        // backing field prefs$delegate; reading value creates them if needed, and commit() clears
        // them at once.
        val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        (prefs.value as SharedPreferences).edit().clear().commit()
        // Nothing cached in memory either: earlier tests' configs name stand-ins that are gone.
        for ((name, value) in listOf("cache" to null, "loaded" to false)) {
            // Static fields set by reflection: the cached config emptied and the loaded flag
            // reset, so the next read fetches again.
            RemoteConfigStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        // With no provider, openApp's wait can only pass once this test's config has set one.
        ProviderHolder.current = null
        // The session expires 86,400,000 ms, one day, after now.
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        ProfileStore.saveProfiles("demo", listOf(Profile("p1", "Me")))
        // The profile is selected for the same user the session was saved for.
        ProfileStore.selectProfile("demo", "p1")
    }

    @After
    fun stop() {
        // Stops every server started in start(), including the sources.
        panel.stop(); tmdb.stop(); stremio.stop(); sources.stop()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // A 30-second deadline in wall-clock time, not looper time.
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" + (shown?.let { " on " + texts(it.window.decorView) } ?: "") }
            // Each poll runs 50 ms of main looper time, then sleeps 20 ms of real time so
            // background network and database threads can move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The sign-in screen forwards the stored session to the main activity, which applies the panel's config. */
    private fun openApp(tv: Boolean): FragmentActivity {
        // The layout setting is read when the activity starts, so it must be set first;
        // forgetConfig resets it.
        if (tv) AppSetting.APP_LAYOUT.set("tv")
        // setup() runs the sign-in activity to resumed, where the stored session makes it start
        // the main activity.
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // That start is only queued by Robolectric; its intent is taken here and used to build the
        // main activity.
        val intent = shadowOf(app).nextStartedActivity
        val main = Robolectric.buildActivity(if (tv) MainTvActivity::class.java else MainMobileActivity::class.java, intent).setup().get()
        shown = main
        // Both a cached config naming this test's TMDB url and a TMDB provider are needed, since
        // either can remain from before.
        waitFor("the config's provider") { RemoteConfigStore.cached()?.tmdbUrl == tmdb.url() && ProviderHolder.current is TmdbProvider }
        return main
    }

    /**
     * Throws if the nav host fragment is not in the activity's fragment manager.
     */
    private fun nav(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment).navController

    /**
     * Only shown TextViews count, in depth-first order; buttons are TextViews, so labels such as
     * "Retry" are included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screen() = texts(shown!!.window.decorView)

    /**
     * Depth-first; a matching ViewGroup is returned without searching its children.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** Opens a filter dropdown and picks its entry [label]. */
    private fun pick(button: View, label: String) {
        // The dropdown opens in posted work, so the looper runs before its window is searched.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is a window of its own: its list is among the window manager's root views.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        // The last ListView found across the roots is taken as the popup's list.
        val list = roots.filterIsInstance<View>().flatMap { find(it, ListView::class.java) }.last()
        // The entry is matched by adapter item equal to the label; first() throws
        // NoSuchElementException when none matches.
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it) == label }
        // Clicked through the ListView with a null item view; the looper then runs so the choice
        // is applied.
        list.performItemClick(null, pos, pos.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The grid's cards' titles, scrolled to the end each time so that its next page loads. */
    private fun titles(grid: RecyclerView): List<String> {
        // An empty grid is not scrolled; otherwise scrolling to the last item lets the grid ask
        // for its next page.
        grid.adapter!!.itemCount.takeIf { it > 0 }?.let { grid.scrollToPosition(it - 1) }
        // Collects every TextView in the grid, shown or not.
        return find(grid, TextView::class.java).map { it.text.toString() }
    }

    private fun moviesGridFiltersAndPages(tv: Boolean) {
        val main = openApp(tv)
        nav(main).navigate(R.id.movies)
        // The plain list comes from the config's addon; a sort other than Popular is TMDB's discover list.
        waitFor("addon movies") { (main.findViewById<RecyclerView>(if (tv) R.id.vgv_movies else R.id.rv_movies)?.adapter?.itemCount ?: 0) > 0 }
        val grid = main.findViewById<RecyclerView>(if (tv) R.id.vgv_movies else R.id.rv_movies)
        // With pages of 5, the 12 titles the next wait expects come as 5, 5 and 2, so page=3 must
        // be requested.
        tmdb.pageSize = 5
        pick(main.findViewById(R.id.btn_sort), "Top Rated")
        // also runs titles(grid) on each poll, scrolling to the end, while still comparing against
        // 12.
        waitFor("all discover pages") { grid.adapter!!.itemCount == 12.also { titles(grid) } }
        assertTrue(tmdb.requests.any { it.startsWith("/discover/movie") && "sort_by=vote_average.desc" in it && "page=3" in it })
        // The genres came from TMDB's list after the view opened.
        pick(main.findViewById(R.id.btn_genre), "Animation")
        // The Animation genre must reach TMDB as with_genres=16 in a request.
        waitFor("animation movies") { tmdb.requests.any { "with_genres=16" in it } }
    }

    @Test
    fun mobileMoviesGridFiltersAndPages() = moviesGridFiltersAndPages(false)

    @Test
    fun tvMoviesGridFiltersAndPages() = moviesGridFiltersAndPages(true)

    private fun tvShowsGridNextPageOnScroll(tv: Boolean) {
        val main = openApp(tv)
        nav(main).navigate(R.id.tv_shows)
        // On mobile the shows grid reuses the rv_movies id.
        waitFor("addon shows") { (main.findViewById<RecyclerView>(if (tv) R.id.vgv_tv_shows else R.id.rv_movies)?.adapter?.itemCount ?: 0) > 0 }
        val grid = main.findViewById<RecyclerView>(if (tv) R.id.vgv_tv_shows else R.id.rv_movies)
        tmdb.pageSize = 5
        pick(main.findViewById(R.id.btn_sort), "A-Z")
        // The A-Z list itself (not the addon's list, whose end would ask for the addon's next page).
        waitFor("first page") { (grid.adapter as adapters.TvShowsAdapter).currentList.map { it.title }.let { it.size >= 5 && it == it.sorted() } }
        // TV's first page fills the grid, so the second loads once it is scrolled to its end.
        waitFor("next page on scroll") { grid.adapter!!.itemCount >= 10.also { titles(grid) } }
        assertTrue(tmdb.requests.any { it.startsWith("/discover/tv") && "sort_by=name.asc" in it && "page=2" in it })
    }

    /**
     * The error on screen (TMDB failing) offers its details, the exception, and "Clear cache", which empties the cache
     * and loads again: TMDB answers by then.
     */
    private fun errorOffersDetailsAndClearCache(main: FragmentActivity, loaded: () -> Boolean) {
        // Returns the view only while it is shown, so the !! calls below fail if the button is
        // hidden.
        fun shown(id: Int) = main.findViewById<View>(id).takeIf { it.isShown }
        waitFor("the error") { screen().any { it.startsWith("Could not load: ") } }
        shown(R.id.btn_is_loading_error_details)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The details sheet is found by its tag once the looper has run; its root view is a
        // TextView.
        val sheet = main.supportFragmentManager.findFragmentByTag(ErrorReportBottomSheetDialogFragment.TAG) as DialogFragment
        assertTrue((sheet.view as TextView).text.contains("IOException: TMDB /"))
        sheet.dismiss()
        // A file in the cache dir, to see that "Clear cache" deletes it.
        val stale = File(main.cacheDir, "stale").apply { writeText("x") }
        // TMDB answers again before the click, so the reload it starts can succeed.
        tmdb.failing = false
        shown(R.id.btn_is_loading_clear_cache)!!.performClick()
        // Checked right after the click with no looper turn, so the cache is emptied before the
        // click returns.
        assertFalse(stale.exists())
        assertEquals(main.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast())
        // Both the error view gone and the screen's own check passing.
        waitFor("loaded again") { shown(R.id.tv_is_loading_error) == null && loaded() }
    }

    private fun tvShowsGridFailureOffersDetailsAndClearCache(tv: Boolean) {
        val main = openApp(tv)
        nav(main).navigate(R.id.tv_shows)
        val grid = { main.findViewById<RecyclerView>(if (tv) R.id.vgv_tv_shows else R.id.rv_movies) }
        waitFor("addon shows") { (grid()?.adapter?.itemCount ?: 0) > 0 }
        tmdb.failing = true
        pick(main.findViewById(R.id.btn_sort), "A-Z")
        // "Border Run" first in the list marks the A-Z list loaded after the clear.
        errorOffersDetailsAndClearCache(main) { (grid().adapter as TvShowsAdapter).currentList.firstOrNull()?.title == "Border Run" }
    }

    @Test
    fun mobileTvShowsGridFailureOffersDetailsAndClearCache() = tvShowsGridFailureOffersDetailsAndClearCache(false)

    @Test
    fun tvTvShowsGridFailureOffersDetailsAndClearCache() = tvShowsGridFailureOffersDetailsAndClearCache(true)

    private fun tvShowFailureOffersDetailsAndClearCache(tv: Boolean) {
        val main = openApp(tv)
        // Failing is set before navigation, so the very first details fetch fails.
        tmdb.failing = true
        nav(main).navigate(R.id.tv_show, Bundle().apply { putString("id", "201") })
        errorOffersDetailsAndClearCache(main) { "Saltwater Station" in screen() }
    }

    @Test
    fun mobileTvShowFailureOffersDetailsAndClearCache() = tvShowFailureOffersDetailsAndClearCache(false)

    @Test
    fun tvTvShowFailureOffersDetailsAndClearCache() = tvShowFailureOffersDetailsAndClearCache(true)

    @Test
    fun mobileTvShowsGridNextPageOnScroll() = tvShowsGridNextPageOnScroll(false)

    @Test
    fun tvTvShowsGridNextPageOnScroll() = tvShowsGridNextPageOnScroll(true)

    private fun movieDetailsFavouriteAndWatchNow(tv: Boolean) {
        // One movie for each layout: the library outlives a test.
        val (id, title) = if (tv) "112" to "Glass Frontier" else "102" to "Iron Orbit"
        // The overview must show together with the title before the details count as loaded.
        val overview = if (tv) "Settlers on a glass planet." else "A salvage crew finds a station that should not exist."
        val main = openApp(tv)
        nav(main).navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", id) })
        waitFor("movie details") { title in screen() && overview in screen() }
        // Cast and recommendations come with TMDB's details.
        val tmdbMovie = kotlinx.coroutines.runBlocking { ProviderHolder.current!!.getMovie(id)!! }
        assertTrue(tmdbMovie.cast.isNotEmpty())
        val rows = main.findViewById<RecyclerView>(if (tv) R.id.vgv_movie else R.id.rv_movie)
        // Scrolling to position 1 binds the cast row.
        waitFor("cast") { rows.scrollToPosition(1); tmdbMovie.cast.first().name in screen() }

        rows.scrollToPosition(0)
        // Back at the top, the wait lasts until the header with the favourite button is bound
        // again.
        waitFor("header") { main.findViewById<View>(R.id.btn_movie_favorite) != null }
        main.findViewById<View>(R.id.btn_movie_favorite).performClick()
        // The favourite is in the provider's own library file.
        val db = com.quavedex.flix.database.AppDatabase.getDatabase(app, ProviderHolder.current!!.name)
        val io = java.util.concurrent.Executors.newSingleThreadExecutor()
        waitFor("favourite stored") { io.submit<Boolean> { db.movieDao().findMovie(id)?.isFavorite == true }.get() }
        // Back to home, whose favourites row must then hold the movie.
        nav(main).popBackStack()
        // Titles of home's favourites row, or null while there is no such row; orEmpty() keeps the
        // wait false meanwhile.
        fun favourites() = (main.findViewById<RecyclerView>(if (tv) R.id.vgv_home else R.id.rv_home)?.adapter as ShowAdapter?)?.items.orEmpty().filterIsInstance<Category>()
            .firstOrNull { it.name == app.getString(R.string.home_favorites) }?.list?.map { (it as Movie).title }
        waitFor("favourites row on home") { title in favourites().orEmpty() }

        // The phone main screen pads for the system bars, but not in the player.
        fun padding(): List<Int> {
            // Cast to the mobile activity, so this is called only when tv is false.
            val container = (main as MainMobileActivity).binding!!.container
            // System bars of 8 left, 24 top, 8 right and 48 bottom are dispatched to the
            // container.
            val bars = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(8, 24, 8, 48)).build()
            ViewCompat.dispatchApplyWindowInsets(container, bars)
            return listOf(container.paddingLeft, container.paddingTop, container.paddingRight, container.paddingBottom)
        }
        // On the main screen all four insets become padding.
        if (!tv) assertEquals(listOf(8, 24, 8, 48), padding())
        nav(main).navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", id) })
        waitFor("movie details again") { main.findViewById<View>(R.id.btn_movie_watch_now)?.isShown == true }
        // The player opens on the movie and searches every source of the config; its picker lists them
        main.findViewById<View>(R.id.btn_movie_watch_now).performClick()
        // The nav host's primary navigation fragment is the destination showing now.
        fun shown() = (main.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment
        waitFor("player") { shown() is PlayerMobileFragment || shown() is PlayerTvFragment }
        // In the player the sides keep 8 while top and bottom drop to 0.
        if (!tv) assertEquals(listOf(8, 0, 8, 0), padding())
        val player = shown()!!
        // The player's videoType argument must be a movie with the opened id.
        assertEquals(id, (player.requireArguments().getSerializable("videoType") as Video.Type.Movie).id)
        // The expected source ids differ per layout and are compared in this exact order.
        val expected = if (tv) listOf("debrid:7777777777777777777777777777777777777777")
            else listOf("debrid:5555555555555555555555555555555555555555", "ms:jellyfin:jf:1003", "ms:plex:px:1003", "easynews:def456")
        // The picker's list, found through its fragment's tag; null until the picker shows.
        fun picked() = player.childFragmentManager.findFragmentByTag("SourcesDialogFragment")?.view?.findViewById<RecyclerView>(R.id.rv_sources)
        // Each layout's player exposes its servers, read here as their ids.
        fun servers() = ((player as? PlayerMobileFragment)?.servers ?: (player as PlayerTvFragment).servers).map { it.id }
        // Waits for the exact source list and a bound first row in the picker.
        waitFor("the sources") { servers() == expected && picked()?.findViewHolderForAdapterPosition(0) != null }
        // The most seeded, the debrid-cached torrent, plays as the debrid service's direct link
        picked()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The direct link is the debrid server's url, "/dl/", the first source's id without its
        // "debrid:" prefix, and ".mkv".
        val link = sources.debrid.url() + "/dl/" + expected[0].removePrefix("debrid:") + ".mkv"
        // Mobile reads the current media item's uri from its ExoPlayer; TV reads the source of its
        // video.
        waitFor("the torrent playing") { ((player as? PlayerMobileFragment)?.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString() ?: (player as? PlayerTvFragment)?.video?.source) == link }
    }

    @Test
    fun mobileMovieDetailsFavouriteAndWatchNow() = movieDetailsFavouriteAndWatchNow(false)

    @Test
    fun tvMovieDetailsFavouriteAndWatchNow() = movieDetailsFavouriteAndWatchNow(true)

    @Test
    fun movieDetailsShowTmdbFailure() {
        val main = openApp(false)
        // The config's TMDB address stops answering.
        tmdb.stop()
        // Reassigned so that stop() after the test stops this new instance too.
        tmdb = TmdbStandIn.start()
        nav(main).navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", "102") })
        waitFor("the error with Retry") { screen().any { it.startsWith("Could not load: ") } && "Retry" in screen() }
    }

    @After
    fun forgetConfig() {
        // The config store and the provider are process-wide: later tests start without them.
        val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        (prefs.value as SharedPreferences).edit().clear().commit()
        // Nothing cached in memory either: earlier tests' configs name stand-ins that are gone.
        for ((name, value) in listOf("cache" to null, "loaded" to false)) {
            // The same reflective reset as in start(), run after the test as well.
            RemoteConfigStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        ProviderHolder.current = null
        // Both settings go back to their defaults; openApp(true) sets the layout to TV.
        AppSetting.PANEL_URL.reset()
        AppSetting.APP_LAYOUT.reset()
    }

    private fun tvShowSeasonOpensSeasonScreen(tv: Boolean) {
        val main = openApp(tv)
        nav(main).navigate(R.id.tv_show, Bundle().apply { putString("id", "201") })
        waitFor("show details") { "Saltwater Station" in screen() }
        // On TV the show details reuse the movie details' list id.
        val rows = main.findViewById<RecyclerView>(if (tv) R.id.vgv_movie else R.id.rv_tv_show)
        // Scrolling to position 1 binds the seasons row.
        waitFor("seasons") { rows.scrollToPosition(1); (main.findViewById<RecyclerView>(R.id.rv_tv_show_seasons)?.childCount ?: 0) > 0 }
        val seasons = main.findViewById<RecyclerView>(R.id.rv_tv_show_seasons)
        // The first season is clicked and the looper runs, so its navigation has happened before
        // the back stack is read.
        seasons.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val season = nav(main).currentBackStackEntry!!
        assertEquals(R.id.season, season.destination.id)
        assertEquals("201", season.arguments!!.getString("tvShowId"))
        // The season screen gets the show's id and the season number 1 as arguments.
        assertEquals(1, season.arguments!!.getInt("seasonNumber"))
    }

    @Test
    fun mobileTvShowSeasonOpensSeasonScreen() = tvShowSeasonOpensSeasonScreen(false)

    @Test
    fun tvTvShowSeasonOpensSeasonScreen() = tvShowSeasonOpensSeasonScreen(true)
}
