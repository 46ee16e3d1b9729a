package com.quavedex.flix.fragments.browse

import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.preference.Preference
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.config.PanelEndpoints
import com.quavedex.flix.database.AniWorldDatabase
import com.quavedex.flix.database.SerienStreamDatabase
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.fragments.player.SourcesDialogFragment
import com.quavedex.flix.fragments.player.playerReady
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.providers.ProviderConfigUrl
import com.quavedex.flix.providers.ProviderFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.sites.SitesStandIn

/** The site providers, picked on the providers screen, fill the screens from their sites (the sites' stand-in). */
@RunWith(RobolectricTestRunner::class)
class SiteProvidersTest : MainAppTest() {

    /**
     * The address of the player's current media item, or null until it has one.
     */
    private fun uri(player: PlayerMobileFragment) = player.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString()

    private fun texts(list: RecyclerView): List<String> {
        // Measures and lays out the list in a 1000 by 4000 box first, so its cards are bound and
        // have text before they are read.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return texts(list as View)
    }

    /** The card of [list] that shows [text]. */
    private fun card(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /** The seasons of the show's page, once they show. */
    private fun seasons(details: RecyclerView): RecyclerView? {
        // The seasons row is the details list's second item; scrolling to it gets it bound.
        details.scrollToPosition(1)
        // Null until the seasons list has at least one bound child, so callers can poll it.
        return details.rootView.findViewById<RecyclerView>(R.id.rv_tv_show_seasons)?.takeIf { it.childCount > 0 }
    }

    @Test
    fun streamingCommunityFillsHomeMoviesAndDetailsAndPlaysAMovie() {
        val main = openApp(false)
        pick(main, "StreamingCommunity")
        // An exact match: the row's titles in the site's order.
        waitFor("the site's rows") { rows(view(main, R.id.rv_home))["Ultime uscite"] == listOf("Lontano dal mare", "La torre", "Notte a Torino") }
        nav(main).navigate(R.id.movies)
        val grid = view<RecyclerView>(main, R.id.rv_movies)
        // containsAll, so neither the grid's order nor any further cards matter.
        waitFor("the site's movies") { texts(grid).containsAll(listOf("Lontano dal mare", "Notte a Torino")) }
        card(grid, "Lontano dal mare").performClick()
        waitFor("the movie's page") { "Un guardiano del faro accoglie una bambina arrivata con la tempesta." in texts(main.window.decorView) }
        main.findViewById<View>(R.id.btn_movie_watch_now).performClick()
        assertEquals(sites.url() + "/media/streamingcommunity/film/1201-lontano-dal-mare/2.mp4", play(main, 1))
    }

    /** In the player that opens: picks the site's server [index] in the source picker; the address it plays, once it is ready. */
    private fun play(main: androidx.fragment.app.FragmentActivity, index: Int): String? {
        // Taken before the player screen is looked up, and polled only once a server is picked.
        val ready = playerReady(main)
        waitFor("the player") { screen(main) is PlayerMobileFragment }
        val player = screen(main) as PlayerMobileFragment
        fun picker() = player.childFragmentManager.findFragmentByTag("SourcesDialogFragment") as SourcesDialogFragment?
        fun row() = picker()?.view?.findViewById<RecyclerView>(R.id.rv_sources)?.findViewHolderForAdapterPosition(index)
        waitFor("the site's servers") { row() != null }
        // Picking the row makes the player load that server; readiness is awaited before the
        // address is read.
        row()!!.itemView.performClick()
        waitFor("playback") { ready() }
        return uri(player)
    }

    @Test
    fun searchAndAGenreLinkListTheSitesTitles() {
        val main = openApp(false)
        pick(main, "StreamingCommunity")
        nav(main).navigate(R.id.search)
        // The expected result shows both titles that contain "tor" in either case.
        view<EditText>(main, R.id.et_search).setText("tor")
        val found = view<RecyclerView>(main, R.id.rv_search)
        waitFor("the titles found") { titles(found).isNotEmpty() }
        assertEquals(listOf("La torre", "Notte a Torino"), titles(found))
        // The genre link of a movie's page lists the site's titles of that genre
        nav(main).navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", "1201-lontano-dal-mare") })
        waitFor("its genres") { main.findViewById<TextView>(R.id.tv_movie_genres)?.text?.isNotEmpty() == true }
        val genres = main.findViewById<TextView>(R.id.tv_movie_genres)
        (genres.text as Spanned).getSpans(0, genres.text.length, ClickableSpan::class.java).single().onClick(genres)
        val list = view<RecyclerView>(main, R.id.rv_genre)
        waitFor("the genre's titles") { titles(list).isNotEmpty() }
        assertEquals(listOf("La torre", "Lontano dal mare"), titles(list))
    }

    @Test
    fun reconnectRebuildsStreamingCommunityOnTheListsAddressAndRestarts() {
        val main = openApp(false)
        pick(main, "StreamingCommunity")
        waitFor("the site's rows") { "Ultime uscite" in rows(view(main, R.id.rv_home)) }
        // The site moves; the panel's list names its new address, as the app reads the list at start.
        val moved = SitesStandIn.start()
        try {
            panel.configVars["sites"] = moved.url()
            // Re-reads the provider list from the panel now, as the app would at start, so it
            // carries the new address.
            runBlocking { ProviderFetcher.fetch(ProviderConfigUrl(PanelEndpoints.providers!!), false) }
            nav(main).navigate(R.id.settings)
            waitFor("the settings") { screen(main) is SettingsMobileFragment }
            (screen(main) as SettingsMobileFragment).findPreference<Preference>("rebuild_provider")!!.performClick()
            // The rebuild finishes this activity; the intent it started is then replayed by hand,
            // as Robolectric launches no activity itself.
            waitFor("the restart") { main.isFinishing }
            val restarted = shadowOf(main).nextStartedActivity
            assertEquals(MainMobileActivity::class.java.name, restarted.component?.className)
            val again = Robolectric.buildActivity(MainMobileActivity::class.java, restarted).setup().get()
            waitFor("the site's rows from its new address") { "Ultime uscite" in rows(view(again, R.id.rv_home)) }
            assertTrue("/streamingcommunity/home" in moved.requests)
        } finally {
            // Stopped even when an assertion fails, so the extra server does not outlive the test.
            moved.stop()
        }
    }

    @Test
    fun aniWorldFillsItsScreensCachesTheShowAndPlaysAnEpisode() {
        val main = openApp(false)
        pick(main, "AniWorld")
        waitFor("the site's rows") { rows(view(main, R.id.rv_home))["Beliebt bei AniWorld"] == listOf("Sternenklinge", "Kuchen-Club") }
        nav(main).navigate(R.id.tv_shows)
        val grid = view<RecyclerView>(main, R.id.rv_movies)
        waitFor("the site's shows") { texts(grid).containsAll(listOf("Kuchen-Club", "Sternenklinge")) }
        card(grid, "Sternenklinge").performClick()
        val details = view<RecyclerView>(main, R.id.rv_tv_show)
        waitFor("the show's seasons") { seasons(details)?.let { "Staffel 1" in texts(it as View) } == true }
        // The show as the site gives it is in the AniWorld cache.
        val cached = runBlocking(Dispatchers.IO) { AniWorldDatabase.getInstance(main).tvShowDao().getShowById("sternenklinge") }
        assertEquals(sites.url() + "/img/aw-klinge.png", cached!!.poster)
        seasons(details)!!.getChildAt(0).performClick()
        val episodes = view<RecyclerView>(main, R.id.rv_episodes)
        // The season holds two episodes; the count is read from the adapter, before any layout.
        waitFor("the season's episodes") { (episodes.adapter?.itemCount ?: 0) == 2 }
        // Laying the list out first gives it a child at index 0 to click.
        texts(episodes); episodes.getChildAt(0).performClick()
        assertEquals(sites.url() + "/media/aniworld/serie/sternenklinge/1/1/2.mp4", play(main, 1))
    }

    @Test
    fun serienStreamFillsTheTvScreensAndItsCache() {
        // openApp(true) runs the TV layout, whose lists use the vgv ids below.
        val main = openApp(true)
        pick(main, "SerienStream")
        waitFor("the site's rows") { rows(view(main, R.id.vgv_home))["Neue Serien"] == listOf("Hafenwache", "Das letzte Revier") }
        nav(main).navigate(R.id.tv_shows)
        val grid = view<RecyclerView>(main, R.id.vgv_tv_shows)
        waitFor("the site's shows") { texts(grid).containsAll(listOf("Das letzte Revier", "Hafenwache")) }
        // Opens the show's page directly by id; on TV the details list is vgv_movie.
        nav(main).navigate(R.id.tv_show, Bundle().apply { putString("id", "hafenwache") })
        waitFor("the show's page") { "Die Wasserschutzpolizei von Hamburg ermittelt zwischen Kränen und Containern." in texts(main.window.decorView) }
        val details = main.findViewById<RecyclerView>(R.id.vgv_movie)
        waitFor("its seasons") { seasons(details)?.let { "Staffel 1" in texts(it as View) } == true }
        // The SerienStream cache holds the show under the site's id, with its title.
        val cached = runBlocking(Dispatchers.IO) { SerienStreamDatabase.getInstance(main).tvShowDao().getShowById("hafenwache") }
        assertEquals("Hafenwache", cached!!.title)
    }
}
