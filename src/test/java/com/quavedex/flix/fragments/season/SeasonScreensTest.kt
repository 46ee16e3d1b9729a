package com.quavedex.flix.fragments.season

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.RecyclerView
import app.season.ErrorReportBottomSheetDialogFragment
import app.season.FailedLoadingEpisodes
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.config.RemoteConfig
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.debrid.DebridResolver
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.HttpClients
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ServerSourceCache
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.sources.DebridStandIn
import stubs.sources.TorrentIndexStandIn

@RunWith(RobolectricTestRunner::class)
class SeasonScreensTest {
    private lateinit var debrid: DebridStandIn
    private lateinit var indexers: TorrentIndexStandIn

    /** A provider with one season of two episodes; the first has one hoster, the second none. */
    private class TestProvider : Provider {
        // One database file per test: the app keeps each provider's database open for the process.
        override val name = "Test" + System.nanoTime()
        var failures = 0
        override suspend fun getEpisodesBySeason(seasonId: String): List<Episode> {
            if (failures > 0) { failures--; throw IOException("provider unreachable") }
            return listOf(Episode("ep1", 1, "Pilot"), Episode("ep2", 2, "Cat's in the Bag"))
        }
        override suspend fun getHome() = emptyList<com.quavedex.flix.models.Category>()
        override suspend fun getMovies(page: Int) = emptyList<com.quavedex.flix.models.Movie>()
        override suspend fun getTvShows(page: Int) = emptyList<TvShow>()
        override suspend fun getMovie(id: String): com.quavedex.flix.models.Movie? = null
        override suspend fun getTvShow(id: String) = TvShow(id = id, title = "Breaking Bad", imdbId = "tt0903747")
        override suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> =
            if (id == "ep1") listOf(Video.Server("hoster:1", "Hoster 720p", "https://hoster.example/v/1")) else emptyList()
    }
    private val provider = TestProvider()

    @Before
    fun start() {
        debrid = DebridStandIn.start()
        indexers = TorrentIndexStandIn.start()
        DebridStandIn.HOSTS.forEach { HttpClients.hostOverrides[it] = debrid.url() }
        TorrentIndexStandIn.HOSTS.forEach { HttpClients.hostOverrides[it] = indexers.url() }
        ProviderHolder.current = provider
        AppDatabase.factory.reset()
        val json = """{"status":"ok","scrapers":{"enabled":true},
            "debrid":{"enabled":true,"accounts":[{"provider":"premiumize","api_key":"pm-key"},{"provider":"realdebrid","api_key":"rd-key"}]},
            "addons":[{"name":"StandIn","url":"${indexers.url()}/addon/manifest.json"}],
            "torrents":{"torznab_url":"${indexers.url()}/torznab/api","torznab_api_key":"tz"},
            "usenet":{"enabled":true,"easynews":{"username":"news-user","password":"news-pass"}}}"""
        RemoteConfigStore.save(json, RemoteConfig.parse(json)!!)
        offMain { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).tvShowDao()
            .insert(TvShow(id = "show1", title = "Breaking Bad", imdbId = "tt0903747")) }
    }

    @After
    fun stop() {
        HttpClients.hostOverrides.clear()
        debrid.stop(); indexers.stop()
    }

    /** Room refuses the main thread. */
    private fun <T> offMain(block: () -> T): T {
        var out: T? = null
        kotlin.concurrent.thread { out = block() }.join()
        @Suppress("UNCHECKED_CAST") return out as T
    }

    var debug: () -> String = { "" }
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what " + debug() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private val args = bundleOf("tvShowId" to "show1", "tvShowTitle" to "Breaking Bad", "tvShowPoster" to null,
        "tvShowBanner" to null, "seasonId" to "show1-s1", "seasonNumber" to 1, "seasonTitle" to "Season 1")

    /** The season screen in a nav host whose graph holds the season and player destinations. */
    private fun open(tv: Boolean): Pair<FragmentActivity, NavController> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        @Suppress("DEPRECATION")
        val graph = nav.createGraph(startDestination = R.id.season) {
            if (tv) fragment<SeasonTvFragment>(R.id.season) { action(R.id.action_season_to_player) { destinationId = R.id.player } }
            else fragment<SeasonMobileFragment>(R.id.season) { action(R.id.action_season_to_player) { destinationId = R.id.player } }
            if (tv) fragment<PlayerTvFragment>(R.id.player) else fragment<PlayerMobileFragment>(R.id.player)
        }
        nav.setGraph(graph, args)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to nav
    }

    private fun RecyclerView.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        return (0 until childCount).map { i -> collect(getChildAt(i)) }
    }

    private fun collect(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is android.view.ViewGroup -> (0 until v.childCount).joinToString(" ") { collect(v.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun tvSeasonLoadsEpisodesShowsTheErrorStateAndRetries() {
        provider.failures = 1
        val (activity, _) = open(tv = true)
        val retry = activity.findViewById<TextView>(R.id.btn_is_loading_retry)
        waitFor("error state") { retry.isShown && retry.hasOnClickListeners() }
        retry.performClick()
        val grid = activity.findViewById<RecyclerView>(R.id.vgv_episodes)
        waitFor("episodes") { grid.adapter!!.itemCount == 2 }
        assertTrue(grid.texts().joinToString().contains("Pilot"))
        assertEquals(2, offMain { AppDatabase.getInstance(activity).episodeDao().findEpisodes(listOf("ep1", "ep2")).size })
    }

    @Test
    fun mobileSeasonListsEpisodesAndAProviderErrorOffersDetailsAndClearCache() {
        provider.failures = 1
        val (activity, nav) = open(tv = false)
        val clearCache = activity.findViewById<TextView>(R.id.btn_is_loading_clear_cache)
        waitFor("error state") { clearCache.isShown && clearCache.hasOnClickListeners() }
        val fragment = (activity.supportFragmentManager.primaryNavigationFragment!!).childFragmentManager.fragments[0] as SeasonMobileFragment
        // The details: the provider's exception.
        activity.findViewById<TextView>(R.id.btn_is_loading_error_details).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ErrorReportBottomSheetDialogFragment.TAG) as DialogFragment
        assertTrue((sheet.view as TextView).text.contains("provider unreachable"))
        sheet.dismiss()
        // Clear cache empties the cache folder and loads the season again.
        val stale = java.io.File(activity.cacheDir, "stale").apply { writeText("x") }
        clearCache.performClick()
        assertTrue(!stale.exists() && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.clear_cache_done))
        debug = { "" + runBlocking { kotlinx.coroutines.withTimeoutOrNull(500) { fragment.viewModel.state.first() } } + provider.failures }
        waitFor("episodes") { fragment.view!!.findViewById<RecyclerView>(R.id.rv_episodes).adapter!!.itemCount == 2 }
        // A tap on an episode opens the player on it.
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.rv_episodes)
        list.texts(); list.getChildAt(0).performClick()
        assertEquals(R.id.player, nav.currentDestination!!.id)
        assertEquals("ep1", nav.currentBackStackEntry!!.arguments!!.getString("id"))
    }

    @Test
    fun pickingAnEpisodeSearchesAllSourcesAndPlayingOneOpensThePlayer() {
        val (activity, nav) = open(tv = true)
        val sources = activity.findViewById<RecyclerView>(R.id.rv_sources)
        val count = activity.findViewById<TextView>(R.id.tv_results_count)
        // The first episode is picked on its own; debrid (premium) results come first.
        debug = { val f = (activity.supportFragmentManager.primaryNavigationFragment!!).childFragmentManager.fragments[0] as SeasonTvFragment
            count.text.toString() + f.sourcesViewModel.sourcesState.value + f.sourcesViewModel.loadingState.value + f.servers.map { it.id } }
        waitFor("sources of episode 1") { !(debug().contains("true[")) && count.text.toString() == "3 results" }
        val rows = sources.texts()
        assertTrue(rows.toString(), rows[0].contains("Breaking Bad") && rows[0].contains("1080P"))
        // The Premium tab holds the cached torrents and the Usenet post; the Free tab the provider's hoster.
        activity.findViewById<TextView>(R.id.btn_tab_addons).performClick()
        assertEquals("1 results", count.text.toString())
        activity.findViewById<TextView>(R.id.btn_tab_torrents).performClick()
        assertTrue(indexers.requests.any { it.startsWith("/2.0/search/solr-search/advanced") && it.contains("S01E01") })
        // Playing the debrid torrent: remembered, and the player opens with it.
        sources.getChildAt(0).performClick()
        val entry = nav.currentBackStackEntry!!
        assertEquals(R.id.player, entry.destination.id)
        val serverId = entry.arguments!!.getString("serverId")!!
        assertEquals("debrid:1111111111111111111111111111111111111111", serverId)
        assertTrue(ServerSourceCache.getSource("ep1") != null)
        // Its magnet becomes the debrid service's direct link.
        val server = Video.Server(serverId, "x", "magnet:?xt=urn:btih:1111111111111111111111111111111111111111")
        assertEquals(debrid.url() + "/dl/1111111111111111111111111111111111111111.mkv", runBlocking { DebridResolver.videoOf(server) }!!.source)
    }

    @Test
    fun sourcesFilterByCategoryAndQualitySortAndHidePremiumWithoutDebridOrUsenet() {
        val (activity, _) = open(tv = true)
        val count = activity.findViewById<TextView>(R.id.tv_results_count)
        val sources = activity.findViewById<RecyclerView>(R.id.rv_sources)
        waitFor("premium sources") { count.text.toString() == "3 results" }
        // Most seeded first (1080p, 120 seeds), then by quality (the 2160p torrent); names without the addon's stats.
        val rows = sources.texts()
        assertTrue(rows.toString(), rows[0].contains("1080") && rows.none { "👤" in it || "💾" in it })
        activity.findViewById<TextView>(R.id.btn_sort_quality).performClick()
        assertTrue(sources.texts().toString(), sources.texts()[0].contains("2160"))
        // Category chips (All, Torrent, Usenet) and quality chips (All, 4K, 1080p) filter the tab.
        val categories = activity.findViewById<RecyclerView>(R.id.rv_source_filters)
        val qualities = activity.findViewById<RecyclerView>(R.id.rv_quality_filters)
        fun RecyclerView.chip(label: String) = getChildAt(texts().indexOfFirst { it.contains(label) })
        categories.chip("Usenet").performClick()
        assertEquals("1 results", count.text.toString())
        categories.chip("All").performClick()
        qualities.chip("4K").performClick()
        assertEquals("1 results", count.text.toString())
        assertTrue(sources.texts()[0].contains("2160"))
        // Without debrid or Usenet in the config the Premium tab hides and Free is shown.
        val json = """{"status":"ok","scrapers":{"enabled":true},"debrid":{"enabled":false}}"""
        RemoteConfigStore.save(json, RemoteConfig.parse(json)!!)
        waitFor("premium hidden") { !activity.findViewById<TextView>(R.id.btn_tab_torrents).isShown }
        assertEquals("1 results", count.text.toString())
    }

    @Test
    fun anEpisodeWithoutSourcesShowsNone() {
        val (activity, _) = open(tv = true)
        val grid = activity.findViewById<RecyclerView>(R.id.vgv_episodes)
        waitFor("episodes") { grid.adapter!!.itemCount == 2 }
        grid.texts(); grid.getChildAt(1).performClick()
        val status = activity.findViewById<TextView>(R.id.tv_sources_status)
        waitFor("none") { status.isShown && status.text == activity.getString(R.string.season_sources_none) }
    }
}
