/*
 * Drives the phone main screen through its genre, person, search and providers screens using the
 * servers the MainAppTest base starts. It moves around through the nav controller or the drawer
 * menu and reads results from each RecyclerView's adapter. Each test calls openApp(false), which
 * waits until the TMDB provider is current, then navigates and polls with waitFor until the
 * asynchronous loads fill the list. The two providers tests also make another provider current by
 * clicking its row. They then check that home, and the grids the drawer keeps, reload from the
 * provider just picked.
 */
package com.quavedex.flix.fragments.browse

import adapters.MoviesAdapter
import adapters.TvShowsAdapter
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Movie
import android.widget.Spinner
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.fragments.providers.ProvidersAdapter
import com.quavedex.flix.providers.AniWorldProvider
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.mediaserver.MediaServerStandIn
import java.time.Duration

/** Genre, people, search and providers, reached in the phone layout with TMDB (its stand-in) as the provider's source. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest : MainAppTest() {

    @Test
    fun genreListsItsMoviesThenItsTvShows() {
        val main = openApp(false)
        // The genre screen receives its id and name as string arguments.
        nav(main).navigate(R.id.genre, Bundle().apply { putString("id", "35"); putString("name", "Comedy") })
        val list = view<RecyclerView>(main, R.id.rv_genre)
        waitFor("the genre's titles") { titles(list).isNotEmpty() }
        // The exact order matters: the genre's movies come before its TV shows.
        assertEquals(listOf("Paper Comets", "Static Hearts", "Summer of Kites", "The Quiet Baker", "Laugh Track", "Quiet Hours", "Corner Shop"), titles(list))
        assertEquals("Comedy", view<TextView>(main, R.id.tv_genre_name).text.toString())
        // A provider refresh loads the genre again.
        val asked = tmdb.requests.size
        ProviderRefresher.refresh()
        waitFor("the genre again") { tmdb.requests.drop(asked).any { it.startsWith("/discover/movie") } }
    }

    @Test
    fun peopleShowsThePersonAndTheirTitles() {
        val main = openApp(false)
        // A person as a title's cast names them.
        val person = runBlocking { ProviderHolder.current!!.getMovie("109")!!.cast.first() }
        nav(main).navigate(R.id.people, Bundle().apply { putString("id", person.id); putString("name", person.name) })
        val list = view<RecyclerView>(main, R.id.rv_people)
        waitFor("the person's titles") { titles(list).isNotEmpty() }
        // Compared as a set, so the order of the person's titles is not asserted.
        assertEquals(setOf("Paper Comets", "Summer of Kites", "Moon Garden", "Pixel Forest", "Laugh Track", "Tiny Engines"), titles(list).toSet())
        assertEquals("Kai Lund", view<TextView>(main, R.id.tv_people_name).text.toString())
        assertEquals("Kai Lund voices animated characters and appears in family comedies.", view<TextView>(main, R.id.tv_people_biography).text.toString())
    }

    @Test
    fun searchFindsTitlesAndABlankQueryAsksNobody() {
        val main = openApp(false)
        nav(main).navigate(R.id.search)
        val input = view<EditText>(main, R.id.et_search)
        val list = view<RecyclerView>(main, R.id.rv_search)
        // Whitespace only: after the pause no /search request has been made and the list stays
        // empty.
        input.setText("   ")
        // Past the typing pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(tmdb.requests.none { it.startsWith("/search") })
        assertTrue(titles(list).isEmpty())
        // A real query. waitFor lets both the typing pause and the request pass.
        input.setText("orbit")
        waitFor("the titles found") { titles(list).isNotEmpty() }
        assertEquals(listOf("Iron Orbit", "Orbit Patrol"), titles(list))
    }

    @Test
    fun searchAlsoShowsTheMediaServersHits() {
        val servers = MediaServerStandIn.start()
        // The servers' config vars are merged into the panel's before openApp, so the first config
        // fetch already names them.
        panel.configVars.putAll(servers.configVars())
        try {
            val main = openApp(false)
            nav(main).navigate(R.id.search)
            view<EditText>(main, R.id.et_search).setText("sintel")
            val list = view<RecyclerView>(main, R.id.rv_search)
            waitFor("the servers' hits") { titles(list).isNotEmpty() }
            // TMDB knows no such title; each server of the config has it.
            assertEquals(listOf("Sintel", "Sintel"), titles(list))
            val hits = (list.adapter as app.ui.handlers.ShowAdapter).items.map { it as Movie }
            // providerName tells the two Sintel hits apart.
            assertEquals(listOf("Home Jellyfin", "Home Plex"), hits.map { it.providerName })
        } finally {
            // Stopped in finally, so a failed assertion does not leave the servers running.
            servers.stop()
        }
    }

    @Test
    fun providersListsThePanelsProvidersByLanguageAndPickingOneMakesItCurrent() {
        val main = openApp(false)
        // The list the app fetched from the panel at start.
        waitFor("the panel's provider list") { Provider.providers.size == 6 }
        nav(main).navigate(R.id.providers)
        val list = view<RecyclerView>(main, R.id.rv_providers)
        fun names() = (list.adapter as ProvidersAdapter).items.map { it.first.name }
        assertEquals(listOf("TMDb (en)", "TMDb (de)", "TMDb (es)", "StreamingCommunity", "AniWorld", "SerienStream"), names())
        val languages = view<Spinner>(main, R.id.s_providers_language)
        // Looks up the spinner position whose item is de instead of relying on a fixed index.
        languages.setSelection((0 until languages.count).first { languages.getItemAtPosition(it) == "de" })
        // Idling lets the selection listener run, which narrows the list to the providers for de.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("TMDb (de)", "AniWorld", "SerienStream"), names())
        // Robolectric does not lay out views by itself. Measuring and laying out at 1000 by 2000
        // creates the row views, so getChildAt(1) is AniWorld's row.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(1).performClick()
        waitFor("home") { destination(main) == R.id.home }
        // The clicked row becomes current, and home then shows AniWorld's rows.
        assertEquals(AniWorldProvider, ProviderHolder.current)
        waitFor("AniWorld's rows") { "Neue Animes" in rows(view(main, R.id.rv_home)) }
    }

    @Test
    fun anotherProviderPickedFromTheDrawerReloadsTheKeptGrids() {
        val main = openApp(false) as MainMobileActivity
        val menu = main.binding!!.navMain.menu
        // Both screens use rv_movies. films returns the list only while it holds a MoviesAdapter,
        // and grid reads only a TvShowsAdapter.
        val grid = { (main.findViewById<RecyclerView>(R.id.rv_movies)?.adapter as? TvShowsAdapter)?.currentList?.map { it.title }.orEmpty() }
        val films = { main.findViewById<RecyclerView>(R.id.rv_movies)?.takeIf { it.adapter is MoviesAdapter } }
        menu.performIdentifierAction(R.id.movies, 0)
        waitFor("the addon's movies") { films()?.let { "Iron Orbit" in texts(it) } == true }
        menu.performIdentifierAction(R.id.tv_shows, 0)
        // La torre belongs to StreamingCommunity, so its absence shows this grid came from the
        // first provider.
        waitFor("the addon's shows") { grid().isNotEmpty() && "La torre" !in grid() }
        // The drawer keeps the grids' state while the providers screen is open.
        waitFor("the panel's provider list") { Provider.providers.size == 6 }
        menu.performIdentifierAction(R.id.providers, 0)
        val list = view<RecyclerView>(main, R.id.rv_providers)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_provider_name).text == "StreamingCommunity" }.performClick()
        waitFor("home") { destination(main) == R.id.home }
        menu.performIdentifierAction(R.id.tv_shows, 0)
        // The destination and the grid's contents must both match, so a grid still showing the old
        // provider's shows does not pass.
        waitFor("StreamingCommunity's shows") { destination(main) == R.id.tv_shows && grid() == listOf("La torre") }
        menu.performIdentifierAction(R.id.movies, 0)
        // Iron Orbit being gone shows the kept movie grid was reloaded, not just added to.
        waitFor("StreamingCommunity's movies") { films()?.let { "Lontano dal mare" in texts(it) && "Iron Orbit" !in texts(it) } == true }
        films()!!.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.first { "Lontano dal mare" in texts(it) } }.performClick()
        // The wait looks for the movie's plot anywhere in the window, which shows its page opened.
        waitFor("its page") { "Un guardiano del faro accoglie una bambina arrivata con la tempesta." in texts(main.window.decorView) }
    }
}
