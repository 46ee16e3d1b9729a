package com.quavedex.flix.mediaserver

import aggregator.ServersAggregate
import app.mediaserver.MediaItemMapper
import app.mediaserver.MediaServerCatalog
import app.mediaserver.PlaybackState
import app.mediaserver.PlaybackTracker
import app.mediaserver.ProgressReporter
import app.mediaserver.ServerListFetcher
import com.quavedex.flix.config.RemoteConfig
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mediaserver.MediaServerStandIn

@RunWith(RobolectricTestRunner::class)
class MediaServersTest {
    private lateinit var servers: MediaServerStandIn

    @Before
    fun start() {
        servers = MediaServerStandIn.start()
        val json = """{"status":"ok","media_servers":${servers.configJson()}}"""
        RemoteConfigStore.save(json, RemoteConfig.parse(json)!!)
    }

    @After
    fun stop() = servers.stop()

    private fun waitForReports(n: Int) {
        val end = System.currentTimeMillis() + 5_000
        while (servers.reports.size < n && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun configuredServersAreSearchedStreamedAndToldOfPlayback() = runBlocking {
        // Search: both servers' hits become app items, Jellyfin's first.
        val hits = ServerListFetcher("Big Buck", null).run()
        val shows = hits.map { MediaItemMapper.toShow(it.item) }
        assertEquals(listOf("Home Jellyfin", "Home Plex"), shows.map { (it as Movie).providerName })
        assertEquals("ms:jellyfin:jf:1001", (shows[0] as Movie).id)

        // An episode's sources: one direct stream per server, which plays.
        val episode = Video.Type.Episode("e1", 1, "Pilot", null, tvShow = Video.Type.Episode.TvShow("s", "Breaking Bad"),
            season = Video.Type.Episode.Season(1))
        val sources = ServersAggregate.find(episode)
        assertEquals(listOf("ms:jellyfin:jf:2101", "ms:plex:px:2101"), sources.map { it.id })
        sources.forEach { s ->
            HttpClients.client().newCall(Request.Builder().url(s.src).build()).execute().use { assertEquals("video 2101", it.body!!.string()) }
        }

        // Progress: start (the player picks the source), pause and stop reach the server.
        player.selectServer(sources[0], PlayerViewModel(episode, "e1"))
        PlaybackTracker.startPlayback("ms:plex:px:2101")
        val entry = MediaServerCatalog.catalog["ms:jellyfin:jf:2101"]!!
        ProgressReporter(entry, 90_000, 3_480_000, PlaybackState.PAUSED).report()
        ProgressReporter(entry, 95_000, 3_480_000, PlaybackState.STOPPED).report()
        waitForReports(4)
        assertTrue(servers.reports.toString(), servers.reports.containsAll(listOf(
            "emby STARTED 2101 0", "plex playing 2101 0", "emby PAUSED 2101 90000", "emby STOPPED 2101 95000")))
    }
}
