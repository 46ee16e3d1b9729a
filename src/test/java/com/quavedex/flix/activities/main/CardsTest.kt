/*
 * Drives the home and details screens of the running app through user gestures (long presses,
 * clicks, focus, scrolling) and checks what follows in the view tree, the navigation back stack,
 * the library database and the activities started. The helpers home, rows and card walk the home
 * list's ShowAdapter data to find a row and a title, then scroll until the card's view holder is
 * bound. Every helper reads the lateinit main, so each test assigns it from openApp before using
 * any of them. Database reads run on the io executor and block on get(), while waitFor keeps the
 * main looper turning. The library and preferences persist across tests, so tests pick their ids
 * with that in mind or remove what they stored.
 */
package com.quavedex.flix.activities.main

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.handlers.ShowAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.fragments.browse.MainAppTest
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The cards of home and of the details screens as the app opens them (a stored session, the panel's
 * config naming the TMDB and Stremio stand-ins): options, trailer players, copy, carousel, provider
 * switch, TV focus, people and genre links, season order, My List.
 */
@RunWith(RobolectricTestRunner::class)
class CardsTest : MainAppTest() {
    /**
     * Read on each access, cast to the app's own Application class so its strings and package
     * manager can be used.
     */
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp
    /**
     * Set by each test before any helper runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: FragmentActivity
    /**
     * One background thread for DAO queries, so they stay off the main looper that the tests
     * drive; callers block on the returned Future.
     */
    private val io = Executors.newSingleThreadExecutor()

    /**
     * Advances the main looper's clock by 50 ms and runs every task due in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun nav() = nav(main)

    /**
     * Depth-first in child order; a matching ViewGroup is returned without searching its children,
     * so matches nested inside it are not listed.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * The home list has a different id per layout: vgv_home on TV, rv_home on mobile.
     */
    private fun home(tv: Boolean) = main.findViewById<RecyclerView>(if (tv) R.id.vgv_home else R.id.rv_home)

    /**
     * A missing list or adapter gives an empty list, so waitFor conditions built on it simply stay
     * false until home has loaded.
     */
    private fun rows(tv: Boolean) = (home(tv)?.adapter as ShowAdapter?)?.items.orEmpty().filterIsInstance<Category>()

    /**
     * Anything that is not a Movie is cast to TvShow, so any other item type throws
     * ClassCastException.
     */
    private fun titles(item: Any) = (item as? Movie)?.title ?: (item as TvShow).title

    /** The card showing [title] in the home row [row] (scrolled to), once it is on screen. */
    private fun card(tv: Boolean, row: String, title: String): View {
        // Assigned inside the waitFor condition, which reruns the whole lookup on each poll until
        // a card is bound.
        var found: View? = null
        waitFor("$title in $row") {
            val list = home(tv)
            // The row's adapter position, found in the data; scrolling to it makes the list bind
            // that row's view.
            val index = rows(tv).indexOfFirst { it.name == row && it.list.any { item -> titles(item) == title } }
            if (index >= 0) list.scrollToPosition(index)
            // Bound rows are matched by their title text, because child index and adapter position
            // differ once the list has scrolled.
            val rowView = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row == it.findViewById<TextView>(R.id.tv_category_title)?.text }
            val cards = rowView?.findViewById<RecyclerView>(if (tv) R.id.hgv_category else R.id.recycler_view)
            // -1 when the row is not bound yet or lacks the title;
            // findViewHolderForAdapterPosition(-1) then gives null and the poll repeats.
            val position = (cards?.adapter as ShowAdapter?)?.items?.indexOfFirst { titles(it) == title } ?: -1
            if (position >= 0) cards!!.scrollToPosition(position)
            found = cards?.findViewHolderForAdapterPosition(position)?.itemView
            found != null
        }
        // Non-null here, since waitFor returns only once the condition has set found.
        return found!!
    }

    /**
     * Reads adapter data, not views, so it is true even while the row is scrolled off screen.
     */
    private fun inRow(tv: Boolean, row: String, title: String) = rows(tv).any { it.name == row && it.list.any { item -> titles(item) == title } }

    /** Clicks the option [id] of the options dialog that shows. */
    private fun option(id: Int) {
        // The dialog is shown by a posted task, so the looper runs first; with no dialog, or no
        // view with that id, the next line throws.
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    /**
     * Skips categories with an empty name; list.first() throws if a matching category is empty.
     * Gives the pair (row name, first title).
     */
    private fun firstRowItem(tv: Boolean, type: Class<*>) = rows(tv).first { it.name.isNotEmpty() && type.isInstance(it.list.first()) }
        .let { it.name to titles(it.list.first()) }

    @Test
    fun mobileLongPressOnMovieAndTvShowOptionsAct() {
        main = openApp(false)
        // Home must hold more than two categories before a row is picked.
        waitFor("home rows") { rows(false).size > 2 }
        val (row, movie) = firstRowItem(false, Movie::class.java)
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(card(false, row, movie).performLongClick())
        option(R.id.btn_option_show_favorite)
        waitFor("favourite on home") { inRow(false, app.getString(R.string.home_favorites), movie) }
        card(false, row, movie).performLongClick()
        option(R.id.btn_option_show_watched)
        // Marked watched: its card, wherever it shows, has a full bar.
        waitFor("watched on the card") {
            (rows(false).first { it.name == row }.list.first { titles(it) == movie } as Movie).isWatched &&
                card(false, row, movie).findViewById<ProgressBar>(R.id.pb_movie_progress).isShown
        }
        // The show comes from the first named row that starts with a TvShow, which may differ from
        // the movie's row.
        val (showRow, show) = firstRowItem(false, TvShow::class.java)
        card(false, showRow, show).performLongClick()
        option(R.id.btn_option_show_favorite)
        waitFor("favourite show on home") { inRow(false, app.getString(R.string.home_favorites), show) }
    }

    @Test
    fun tvLongPressOnTvShowOptionsAct() {
        main = openApp(true)
        waitFor("home rows") { rows(true).size > 2 }
        val (row, show) = firstRowItem(true, TvShow::class.java)
        card(true, row, show).performLongClick()
        // On TV a show's long press opens this dialog type, which also carries the favourite
        // option.
        assertTrue(ShadowDialog.getLatestDialog() is dialogs.EpisodeInfoDialog)
        option(R.id.btn_option_show_favorite)
        waitFor("favourite show on home") { inRow(true, app.getString(R.string.home_favorites), show) }
    }

    /** A season's episode cards (the show is in the library once its details opened): image, options. */
    @Test
    fun mobileEpisodeCardImageAndOptions() {
        main = openApp(false)
        // Show 201 is opened straight by destination id, with its id passed as the "id" argument.
        nav().navigate(R.id.tv_show, Bundle().apply { putString("id", "201") })
        val seasons = { main.findViewById<RecyclerView>(R.id.rv_tv_show_seasons) }
        // Scrolling the details list to position 1 binds the seasons row; the elvis binds tighter
        // than >, so this reads (childCount ?: 0) > 0.
        waitFor("seasons") { main.findViewById<RecyclerView>(R.id.rv_tv_show)?.scrollToPosition(1); seasons()?.childCount ?: 0 > 0 }
        // The library outlives a test: its show may name an earlier test's stand-in until the details' fetch stores it again.
        val banner = tmdb.url().removeSuffix("/3") + "/t/p/w1280/b201.jpg"
        waitFor("the show stored") { io.submit<Boolean> { AppDatabase.getInstance(app).tvShowDao().getShowById("201")?.banner == banner }.get() }
        // Opens the first season, whose episodes then show in rv_episodes.
        seasons().getChildAt(0).performClick()
        val episodes = { main.findViewById<RecyclerView>(R.id.rv_episodes) }
        waitFor("episodes") { episodes()?.adapter?.itemCount ?: 0 >= 3 }
        // The episode's show gives the card its backdrop.
        val card = { i: Int -> episodes().scrollToPosition(i); episodes().findViewHolderForAdapterPosition(i)?.itemView }
        waitFor("the card's image") {
            // Requires both an image on the card and a request for the show's backdrop file.
            card(0)?.findViewById<android.widget.ImageView>(R.id.iv_episode_poster)?.drawable != null && tmdb.requests.any { it.endsWith("/b201.jpg") }
        }
        val dao = AppDatabase.getInstance(app).episodeDao()
        // True only when every id is found and marked watched; each lookup blocks on the io
        // thread.
        fun watched(vararg ids: Int) = ids.all { id -> io.submit<Boolean> { dao.findEpisode(id.toString())?.isWatched == true }.get() }
        waitFor("third card") { card(2) != null }
        card(2)!!.performLongClick()
        // Asked on the third card, this marks the two episodes before it, leaving the third to the
        // next option.
        option(R.id.btn_option_episode_mark_all_previous_watched)
        waitFor("episodes 1 and 2 watched") { watched(2010101, 2010102) }
        card(2)!!.performLongClick()
        option(R.id.btn_option_show_watched)
        waitFor("episode 3 watched") { watched(2010103) }
        card(2)!!.performLongClick()
        // The episode card's option leads back to its show's details destination.
        option(R.id.btn_option_episode_open_tv_show)
        waitFor("the show") { nav().currentDestination?.id == R.id.tv_show }
    }

    @Test
    fun homeCarouselAdvances() {
        main = openApp(false)
        // Null whenever the carousel's row is detached, as it is while scrolled out of view.
        val pager = { find(home(false), ViewPager2::class.java).firstOrNull() }
        // Needs more than one page to turn to, and more than three rows so that scrolling away
        // detaches the carousel.
        waitFor("the carousel") { pager()?.adapter?.itemCount ?: 0 > 1 && rows(false).size > 3 }
        assertEquals(0, pager()!!.currentItem)
        // One delay plus 100 ms of looper time turns exactly one page: 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShowAdapter.CAROUSEL_DELAY + 100))
        assertEquals(1, pager()!!.currentItem)
        // Scrolled away for two turns and back, it turns on from the page it showed, one page a turn.
        val carousel = pager()!!
        home(false).scrollToPosition(rows(false).lastIndex)
        waitFor("the carousel off screen") { pager() == null }
        // Two full delays pass while detached; the check after scrolling back expects page 1, so
        // no turn happened meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ShowAdapter.CAROUSEL_DELAY))
        home(false).scrollToPosition(0)
        waitFor("the carousel back") { pager() != null }
        assertEquals(1, carousel.currentItem)
        // From page 1, one more delay turns to page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShowAdapter.CAROUSEL_DELAY + 100))
        assertEquals(2, carousel.currentItem)
    }

    @Test
    fun myListShowsItsState() {
        main = openApp(false)
        // The button is looked up only while the carousel is in the home tree, so it is null
        // whenever the carousel is off screen.
        val button = { find(home(false), ViewPager2::class.java).firstOrNull()?.let { main.findViewById<TextView>(R.id.btn_swiper_my_list) } }
        // Compares the resource id the start drawable was created from; false while the button or
        // its drawable is missing.
        fun icon(res: Int) = button()?.compoundDrawablesRelative?.get(0)?.let { shadowOf(it).createdFromResId } == res
        waitFor("My List: not in it") { icon(R.drawable.ic_hero_mylist) }
        button()!!.performClick()
        waitFor("My List: in it") { icon(R.drawable.ic_hero_mylist_added) }
    }

    /** Recommendations are TMDb (en)'s; meanwhile German became the current provider. */
    @Test
    fun cardOfAnotherProviderSwitchesProvider() {
        main = openApp(false)
        nav().navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", "102") })
        val cards = { main.findViewById<RecyclerView>(R.id.rv_movie_recommendations) }
        // Scrolling the details list to position 2 binds the recommendations row.
        waitFor("recommendations") { main.findViewById<RecyclerView>(R.id.rv_movie)?.scrollToPosition(2); cards()?.childCount ?: 0 > 0 }
        // Replaces the current provider and reopens the library, so the tap below starts under a
        // provider other than the card's.
        ProviderHolder.current = TmdbProvider("de")
        AppDatabase.factory.reset()
        AppDatabase.getInstance(app)
        cards().getChildAt(0).performClick()
        // The back stack's top changes to the recommendation's own id.
        waitFor("the card's details") { nav().currentBackStackEntry?.arguments?.getString("id") != "102" }
        assertEquals("TMDb (en)", ProviderHolder.current!!.name)
        // The library is the card's provider's.
        assertSame(AppDatabase.getDatabase(app, "TMDb (en)"), AppDatabase.getInstance(app))
    }

    @Test
    fun tvBackdropFollowsFocus() {
        main = openApp(true)
        // A favourite with TMDB's artwork (the stand-in serves its backdrop).
        val movie = Movie(id = "110", title = "Static Hearts", banner = tmdb.url().removeSuffix("/3") + "/t/p/w780/b110.jpg")
        // Stored straight through the DAO on the io thread; refresh() then has home reload, so the
        // favourites row shows it.
        io.submit { AppDatabase.getInstance(app).movieDao().setMovieFavorite(movie, true) }.get()
        ProviderRefresher.refresh()
        val card = card(true, app.getString(R.string.home_favorites), movie.title)
        val backdrop = main.findViewById<android.widget.ImageView>(R.id.iv_home_background)
        // requestFocus returns false until the card is attached and focusable, so the poll repeats
        // it.
        waitFor("focus on the card") { card.requestFocus() }
        waitFor("its backdrop") { backdrop.drawable != null }
        // Focus leaves the cards for the menu: no backdrop.
        main.findViewById<View>(R.id.search).requestFocus()
        // The focus change is handled in posted work, so the looper runs before the backdrop is
        // read.
        idle()
        assertEquals(null, backdrop.drawable)
    }

    /** The trailer asks YouTube or SmartTube; a SmartTube picked to keep plays from then on. */
    @Test
    fun trailerOffersPlayersAndRemembersTheChoice() {
        // Registered with Robolectric's package manager, so the app finds both packages installed.
        for (name in listOf("org.smarttube.stable", "org.smarttube.beta")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        main = openApp(false)
        nav().navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", "102") })
        waitFor("trailer") { main.findViewById<View>(R.id.btn_movie_trailer)?.isShown == true }
        main.findViewById<View>(R.id.btn_movie_trailer).performClick()
        // Runs the looper so the latest AlertDialog is showing, then clicks its list entry at
        // index.
        fun pick(index: Int) { idle(); (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, index, index.toLong()) } }
        // The chooser's second entry is picked, then the neutral button and the second entry of
        // the dialog showing after it; the checks below expect the beta package both started and
        // stored.
        pick(1)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        pick(1)
        // nextStartedActivity takes the intent off Robolectric's queue, so a later read sees only
        // later starts.
        val played = shadowOf(app).nextStartedActivity
        assertEquals("org.smarttube.beta", played.`package`)
        assertTrue(played.dataString!!.endsWith("io-trailer"))
        assertEquals("org.smarttube.beta", ProviderHolder.preferences.getString("preferred_smarttube_package", null))
        // Next time it plays at once.
        val dialog = ShadowDialog.getLatestDialog()
        main.findViewById<View>(R.id.btn_movie_trailer).performClick()
        idle()
        assertEquals("org.smarttube.beta", shadowOf(app).nextStartedActivity.`package`)
        assertTrue(dialog === ShadowDialog.getLatestDialog())
        // The preferences persist past this test, so the stored choice is removed for the tests
        // after it.
        ProviderHolder.preferences.edit().remove("preferred_smarttube_package").commit()
    }

    @Test
    fun trailerWithoutSmartTubeOpensYouTubeAtOnce() {
        // No packages are installed here, so no chooser shows.
        main = openApp(false)
        nav().navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", "102") })
        waitFor("trailer") { main.findViewById<View>(R.id.btn_movie_trailer)?.isShown == true }
        main.findViewById<View>(R.id.btn_movie_trailer).performClick()
        val played = shadowOf(app).nextStartedActivity
        // No package set: the intent is resolved from its YouTube url alone.
        assertEquals(null, played.`package`)
        assertEquals("https://www.youtube.com/watch?v=io-trailer", played.dataString)
    }

    @Test
    fun copyPutsTheTitleOnTheClipboard() {
        main = openApp(false)
        nav().navigate(R.id.tv_show, Bundle().apply { putString("id", "201") })
        waitFor("show details") { "Saltwater Station" in texts(main.window.decorView) }
        // The click on the title copies it; the clipboard is read straight after, with no looper
        // turn.
        main.findViewById<View>(R.id.tv_tv_show_title).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Saltwater Station", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun specialsComeLast() {
        main = openApp(false)
        // Show 209 has four numbered seasons and Specials, which the list must place last.
        nav().navigate(R.id.tv_show, Bundle().apply { putString("id", "209") })
        val seasons = { main.findViewById<RecyclerView>(R.id.rv_tv_show_seasons) }
        waitFor("seasons") { main.findViewById<RecyclerView>(R.id.rv_tv_show)?.scrollToPosition(1); seasons()?.adapter?.itemCount ?: 0 > 0 }
        // Each position is scrolled to and laid out before its holder is read; the !! throws if it
        // is still not bound.
        val names = (0 until seasons().adapter!!.itemCount).map { i ->
            seasons().scrollToPosition(i)
            idle()
            seasons().findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_tv_show_title).text.toString()
        }
        assertEquals(listOf("Season 1", "Season 2", "Season 3", "Season 4", "Specials"), names)
    }

    private fun castAndGenreLinks(tv: Boolean) {
        main = openApp(tv)
        nav().navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", "102") })
        // The genre text is set once details load; until then it is empty or the view is absent.
        waitFor("genres") { main.findViewById<TextView>(R.id.tv_movie_genres)?.text?.isNotEmpty() == true }
        val genres = main.findViewById<TextView>(R.id.tv_movie_genres)
        (genres.text as Spanned).getSpans(0, genres.text.length, ClickableSpan::class.java).first().onClick(genres)
        waitFor("genre page") { nav().currentDestination?.id == R.id.genre }
        // The genre page receives "28" as its id argument.
        assertEquals("28", nav().currentBackStackEntry!!.arguments!!.getString("id"))
        // Back on the movie details to reach its cast row.
        nav().popBackStack()
        val rows = main.findViewById<RecyclerView>(if (tv) R.id.vgv_movie else R.id.rv_movie)
        // The card is the parent of the first person image found; null until the cast row is
        // bound.
        val person = { main.findViewById<View>(R.id.iv_people_image)?.parent as View? }
        waitFor("cast") { rows.scrollToPosition(1); person() != null }
        if (tv) {
            waitFor("focus on the cast card") { person()!!.requestFocus() }
            // On TV, focus starts an animation on the cast card.
            assertTrue(person()!!.animation != null)
        }
        person()!!.performClick()
        waitFor("people page") { nav().currentDestination?.id == R.id.people }
        // The people page receives the cast member's name as its "name" argument.
        assertEquals("Tomas Reyes", nav().currentBackStackEntry!!.arguments!!.getString("name"))
    }

    /** An addon row's card shows the poster its meta names (the addon's image, not the placeholder). */
    @Test
    fun mobileAddonCardShowsItsPoster() {
        main = openApp(false)
        // Reads the poster of the card for "Iron Orbit" in the "Popular" row, finding the card
        // again on each poll.
        val poster = { card(false, "Popular", "Iron Orbit").findViewById<android.widget.ImageView>(R.id.iv_movie_poster).drawable }
        waitFor("its poster") { poster() is android.graphics.drawable.BitmapDrawable }
    }

    @Test
    fun mobileCastAndGenreOpenTheirPages() = castAndGenreLinks(false)

    @Test
    fun tvCastAndGenreOpenTheirPagesAndCastZoomsOnFocus() = castAndGenreLinks(true)
}
