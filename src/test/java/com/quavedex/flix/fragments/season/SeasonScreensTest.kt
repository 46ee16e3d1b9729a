package com.quavedex.flix.fragments.season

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
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.SourceStandIns
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfig
import com.quavedex.flix.config.RemoteConfigManager
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ServerSourceCache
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
import com.quavedex.flix.utils.AppSetting
import stubs.panel.PanelStandIn
import stubs.tmdb.TmdbStandIn

@RunWith(RobolectricTestRunner::class)
class SeasonScreensTest {
    private lateinit var panel: PanelStandIn
    private lateinit var tmdb: TmdbStandIn
    private lateinit var sources: SourceStandIns

    /** The panel's config, as the app fetches it at its start: it names the stand-ins and selects TMDB. */
    private fun fetchConfig() {
        panel.configVars["tmdb"] = tmdb.url()
        runBlocking { RemoteConfigManager.refreshAndApply() }
    }

    @Before
    fun start() {
        panel = PanelStandIn.start()
        tmdb = TmdbStandIn.start()
        sources = SourceStandIns().attach(panel)
        AppSetting.PANEL_URL.set(panel.url())
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        ProviderHolder.current = null
        AppDatabase.factory.reset()
        fetchConfig()
        // The show as its details screen stored it
        offMain { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).tvShowDao()
            .insert(TvShow(id = "201", title = "Saltwater Station")) }
    }

    @After
    fun stop() {
        sources.stop(); panel.stop(); tmdb.stop()
        // Later tests start without sources: this config names stand-ins that are gone
        RemoteConfigStore.save("""{"status":"ok"}""", RemoteConfig.parse("""{"status":"ok"}""")!!)
        ProviderHolder.current = null
        AppSetting.PANEL_URL.reset()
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

    private val args = bundleOf("tvShowId" to "201", "tvShowTitle" to "Saltwater Station", "tvShowPoster" to null,
        "tvShowBanner" to null, "seasonId" to "201-1", "seasonNumber" to 1, "seasonTitle" to "Season 1")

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

    /** The screen the nav host shows. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fragment(activity: FragmentActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as T

    @Test
    fun tvSeasonLoadsEpisodesShowsTheErrorStateAndRetries() {
        // TMDB is not where the config says
        tmdb.stop()
        val (activity, _) = open(tv = true)
        val retry = activity.findViewById<TextView>(R.id.btn_is_loading_retry)
        waitFor("error state") { retry.isShown && retry.hasOnClickListeners() }
        // It moved; the app's next config refresh names its new address
        tmdb = TmdbStandIn.start()
        fetchConfig()
        retry.performClick()
        val grid = activity.findViewById<RecyclerView>(R.id.vgv_episodes)
        waitFor("episodes") { grid.adapter!!.itemCount == 4 }
        assertTrue(grid.texts().joinToString().contains("Arrival"))
        assertTrue(tmdb.requests.any { it.startsWith("/tv/201/season/1?") })
        assertEquals(4, offMain { AppDatabase.getInstance(activity).episodeDao().findEpisodes((1..4).map { "201010$it" }).size })
    }

    @Test
    fun mobileSeasonErrorOffersDetailsAndClearCache() {
        tmdb.failing = true
        val (activity, _) = open(tv = false)
        val clearCache = activity.findViewById<TextView>(R.id.btn_is_loading_clear_cache)
        waitFor("error state") { clearCache.isShown && clearCache.hasOnClickListeners() }
        // The details: TMDB's answer.
        activity.findViewById<TextView>(R.id.btn_is_loading_error_details).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ErrorReportBottomSheetDialogFragment.TAG) as DialogFragment
        assertTrue((sheet.view as TextView).text.contains("HTTP 503"))
        sheet.dismiss()
        // Clear cache empties the cache folder and loads the season again: TMDB answers by then.
        val stale = java.io.File(activity.cacheDir, "stale").apply { writeText("x") }
        tmdb.failing = false
        clearCache.performClick()
        assertTrue(!stale.exists() && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.clear_cache_done))
        val list = fragment<SeasonMobileFragment>(activity).view!!.findViewById<RecyclerView>(R.id.rv_episodes)
        waitFor("episodes") { list.adapter!!.itemCount == 4 }
    }

    @Test
    fun mobileEpisodeOpensThePlayerWithEverySourceAFailingOneGivesWayAndTheServerHearsOfPlayback() {
        val (activity, nav) = open(tv = false)
        val fragment = fragment<SeasonMobileFragment>(activity)
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.rv_episodes)
        waitFor("episodes") { list.adapter!!.itemCount == 4 }
        list.texts(); list.getChildAt(0).performClick()
        waitFor("the player") { fragment<Any>(activity) is PlayerMobileFragment }
        assertEquals("2010101", nav.currentBackStackEntry!!.arguments!!.getString("id"))
        // The player searched every source of the config: its picker lists them
        val player = fragment<PlayerMobileFragment>(activity)
        waitFor("the source picker") { player.childFragmentManager.findFragmentByTag("SourcesDialogFragment")?.view != null }
        assertEquals(listOf("debrid:3333333333333333333333333333333333333333", "debrid:1111111111111111111111111111111111111111",
            "ms:jellyfin:jf:2101", "ms:plex:px:2101", "easynews:abc123"), player.servers.map { it.id })
        // The debrid services stop answering: the picked torrent, then the next, give way to the media server
        sources.debrid.stop()
        val picker = player.childFragmentManager.findFragmentByTag("SourcesDialogFragment")!!.view!!.findViewById<RecyclerView>(R.id.rv_sources)
        picker.texts(); picker.getChildAt(0).performClick()
        waitFor("the media server's stream") { player.currentServer?.id == "ms:jellyfin:jf:2101" }
        assertTrue(player.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith(sources.servers.url() + "/emby/Videos/2101/stream"))
        // The media server hears of the start, a pause and the stop (the player closes); the panel of the session's start and stop
        player.player.pause()
        nav.popBackStack()
        debug = { "" + sources.servers.reports + panel.requests }
        waitFor("the reports") { sources.servers.reports.size >= 3 && "session stop" in panel.requests }
        assertEquals(listOf("emby STARTED", "emby PAUSED", "emby STOPPED"), sources.servers.reports.map { it.substringBeforeLast(" 2101 ") })
        assertTrue("session start" in panel.requests)
    }

    @Test
    fun pickingAnEpisodeSearchesAllSourcesAndPlayingOneOpensThePlayer() {
        val (activity, nav) = open(tv = true)
        val sourcesList = activity.findViewById<RecyclerView>(R.id.rv_sources)
        val count = activity.findViewById<TextView>(R.id.tv_results_count)
        // The first episode is picked on its own; debrid (premium) results come first.
        debug = { val f = fragment<SeasonTvFragment>(activity)
            count.text.toString() + f.sourcesViewModel.sourcesState.value + f.sourcesViewModel.loadingState.value + f.servers.map { it.id } }
        waitFor("sources of episode 1") { !(debug().contains("true[")) && count.text.toString() == "3 results" }
        val rows = sourcesList.texts()
        assertTrue(rows.toString(), rows[0].contains("Saltwater Station") && rows[0].contains("1080P"))
        assertTrue(sources.indexers.requests.any { it.startsWith("/2.0/search/solr-search/advanced") && it.contains("S01E01") })
        assertTrue(sources.indexers.requests.any { it.startsWith("/addon/stream/series/tt9000201:1:1.json") })
        // The Premium tab holds the cached torrents and the Usenet post; the Free tab the media servers' episode.
        activity.findViewById<TextView>(R.id.btn_tab_addons).performClick()
        assertEquals("2 results", count.text.toString())
        activity.findViewById<TextView>(R.id.btn_tab_torrents).performClick()
        // Playing the debrid torrent: remembered, and the player opens with it
        sourcesList.getChildAt(0).performClick()
        val entry = nav.currentBackStackEntry!!
        assertEquals(R.id.player, entry.destination.id)
        assertEquals("debrid:1111111111111111111111111111111111111111", entry.arguments!!.getString("serverId"))
        assertTrue(ServerSourceCache.getSource("2010101") != null)
        // The player's own search finds it again; its magnet plays as the debrid service's direct link, and the session starts
        waitFor("the player") { fragment<Any>(activity) is PlayerTvFragment }
        val player = fragment<PlayerTvFragment>(activity)
        waitFor("the torrent playing") { player.video != null }
        assertEquals(sources.debrid.url() + "/dl/1111111111111111111111111111111111111111.mkv", player.video!!.source)
        assertEquals(5, player.servers.size)
        assertTrue(panel.requests.toString(), "session start" in panel.requests)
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
        // Category chips (All, Torrent, Usenet) and quality chips (All, 4K, 1080p, ...) filter the tab.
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
        assertEquals("2 results", count.text.toString())
    }

    @Test
    fun anEpisodeWithoutSourcesShowsNone() {
        val (activity, _) = open(tv = true)
        val grid = activity.findViewById<androidx.leanback.widget.VerticalGridView>(R.id.vgv_episodes)
        waitFor("episodes") { grid.adapter!!.itemCount == 4 }
        // The remote moves the selection to the third episode (a click alone leaves the grid's first selection to come)
        grid.texts(); grid.selectedPosition = 2
        val status = activity.findViewById<TextView>(R.id.tv_sources_status)
        waitFor("none") { status.isShown && status.text == activity.getString(R.string.season_sources_none) }
    }
}
