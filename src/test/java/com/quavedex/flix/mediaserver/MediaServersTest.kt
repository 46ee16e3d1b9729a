package com.quavedex.flix.mediaserver

import app.mediaserver.MediaItemMapper
import app.mediaserver.ServerListFetcher
import com.quavedex.flix.config.RemoteConfig
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Movie
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
        // The !! makes setup fail at once if RemoteConfig.parse rejects this JSON, so no test runs
        // against a missing config.
        RemoteConfigStore.save(json, RemoteConfig.parse(json)!!)
    }

    @After
    fun stop() = servers.stop()

    // An episode's sources, playing one and the playback reports: SeasonScreensTest, through the player.
    @Test
    fun configuredServersAreSearched() = runBlocking {
        // Search: both servers' hits become app items, Jellyfin's first.
        val hits = ServerListFetcher("Big Buck", null).run()
        val shows = hits.map { MediaItemMapper.toShow(it.item) }
        assertEquals(listOf("Home Jellyfin", "Home Plex"), shows.map { (it as Movie).providerName })
        assertEquals("ms:jellyfin:jf:1001", (shows[0] as Movie).id)
    }
}
