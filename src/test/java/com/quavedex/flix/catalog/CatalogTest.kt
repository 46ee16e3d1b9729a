/*
 * Checks the catalogue a main screen gets from ProviderHolder.current once the config is applied.
 * start points the panel's config at the TMDB and Stremio servers, clears the stored config and
 * signs in. It then calls RemoteConfigManager.refreshAndApply and UnifiedCatalog.ensureSelected in
 * that order, as the main screen does on start. The tests call the provider's home, listing,
 * discover and details methods and compare titles, ids and request logs with what those servers
 * serve. The last test switches to an account whose config carries a key TMDB refuses, and expects
 * an IOException.
 */
package com.quavedex.flix.catalog

import android.content.SharedPreferences
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfigManager
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.config.UnifiedCatalog
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.People
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.providers.TmdbProvider.Platform
import com.quavedex.flix.providers.TmdbProvider.Sort
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.panel.PanelStandIn
import stubs.stremio.StremioStandIn
import stubs.tmdb.TmdbStandIn

/** The catalogue as the main screens reach it: the current provider, fed by the config's addons and TMDB. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private lateinit var panel: PanelStandIn
    private lateinit var tmdb: TmdbStandIn
    private lateinit var stremio: StremioStandIn

    @Before
    fun start() {
        panel = PanelStandIn.start()
        tmdb = TmdbStandIn.start()
        stremio = StremioStandIn.start()
        panel.configVars["tmdb"] = tmdb.url()
        panel.configVars["stremio"] = stremio.url()
        AppSetting.PANEL_URL.set(panel.url())
        // Reaches the preferences through the lazy delegate's backing field; only the stored
        // preferences are cleared here.
        val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>
        (prefs.value as SharedPreferences).edit().clear().commit()
        // Cleared so that only the fetched config can choose the provider.
        ProviderHolder.current = null
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        // What the main screen does on start: fetch the config, which selects the provider.
        runBlocking { RemoteConfigManager.refreshAndApply() }
        // Runs after the refresh, so the selection is made with the freshly applied config.
        UnifiedCatalog.ensureSelected()
    }

    @After
    fun stop() {
        panel.stop(); tmdb.stop(); stremio.stop()
    }

    @Test
    fun homeRowsAndPagesComeFromTheConfiguredAddons() = runBlocking {
        val provider = ProviderHolder.current!!
        val home = provider.getHome()
        // The search catalog needs a required extra and is left out; the header row leads with the first row.
        assertEquals(listOf("", "Popular", "Popular — Series", "Featured"), home.map { it.name })
        // Row 1 is Popular; its titles keep the addon's order.
        assertEquals(listOf("Iron Orbit", "Glass Frontier", "Deep Current", "Harbor Lights", "Paper Comets"),
            home[1].list.map { (it as Movie).title })
        // The first Featured item keeps the addon's id.
        assertEquals("104", (home[3].list.first() as Movie).id)

        val shows = provider.getTvShows(1)
        // Page 1 of series, in the addon's order.
        assertEquals(listOf("202", "208", "201", "204", "203"), shows.map { it.id })
        assertTrue(provider.getTvShows(2).isEmpty())
        // Page 2 is empty, but it was requested with skip=100, so each page covers 100 addon
        // items.
        assertTrue("/cinemeta/catalog/series/top/skip=100.json" in stremio.requests)
        // No TMDB call so far: the home rows and listings come from the addons alone.
        assertTrue(tmdb.requests.isEmpty())

        // An addon item's id is a TMDB id: its page opens with TMDB's details.
        assertEquals(listOf(1, 2), provider.getTvShow(shows.first().id)!!.seasons.map { it.number })
    }

    @Test
    fun tmdbGenresFiltersPagingAndDetails() = runBlocking {
        // Pages of three, so the five drama shows split 3 + 2 across pages 1 and 2.
        tmdb.pageSize = 3
        val provider = ProviderHolder.current as TmdbProvider
        assertTrue(Genre("18", "Drama") in provider.getTvGenres())

        val drama = { page: Int -> runBlocking { provider.discoverTvShows("18", Sort.fromKey("top_rated"), null, null, page) } }
        assertEquals(listOf("Saltwater Station", "Starfall", "Quiet Hours"), drama(1).map { it.title })
        // The genre ids on each show come back as named genres in this order.
        assertEquals(listOf(Genre("10765", "Sci-Fi & Fantasy"), Genre("18", "Drama")), drama(1)[1].genres)
        assertEquals(listOf("The Long Watch", "Second Chances"), drama(2).map { it.title })
        // Filters by year and platform, with no genre.
        assertEquals(listOf("Starfall", "Border Run", "Quiet Hours"),
            provider.discoverTvShows(null, Sort.POPULAR, 2021, Platform.fromKey("netflix"), 1).map { it.title })
        assertEquals(listOf("Paper Comets"),
            provider.discoverMovies("35", Sort.NEWEST, 2021, Platform.fromKey("disney_plus"), 1).map { it.title })

        val movie = provider.getMovie("101")!!
        // Details add the IMDb id and the runtime to the title.
        assertEquals(listOf("Harbor Lights", "tt9000101", 112), listOf(movie.title, movie.imdbId, movie.runtime))
        assertEquals(listOf(Genre("18", "Drama")), movie.genres)
        assertEquals(listOf("Ines Kahl"), movie.directors.map(People::name))
        assertEquals("https://www.youtube.com/watch?v=hl-trailer", movie.trailer)
        // The poster URL is the server's base without /3, followed by the w500 image path.
        assertEquals(tmdb.url().removeSuffix("/3") + "/t/p/w500/p101.jpg", movie.poster)
        assertEquals(listOf(1, 2, 3), provider.getTvShow("201")!!.seasons.map { it.number })
        // An id TMDB does not know yields null rather than an exception.
        assertNull(provider.getMovie("999"))
    }

    @Test(expected = IOException::class)
    fun aKeyTmdbRefusesFailsTheLoad() = runBlocking<Unit> {
        // The family account's config carries a key that TMDB does not know.
        AuthStore.save("family", "family-pass", System.currentTimeMillis() + 86_400_000L)
        // This account's config is applied, and the first TMDB call then throws the IOException
        // the test expects.
        RemoteConfigManager.refreshAndApply()
        (ProviderHolder.current as TmdbProvider).discoverTvShows("18", Sort.POPULAR, null, null, 1)
    }
}
