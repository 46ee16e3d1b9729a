package com.quavedex.flix.fragments.player

import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.PlaybackException
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AspectRatioMode
import com.quavedex.flix.utils.PlayerPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.media.MediaStandIn

@RunWith(RobolectricTestRunner::class)
class PlayerMobileTest {
    private lateinit var media: MediaStandIn
    private val movie = Video.Type.Movie("m1", "Movie", imdbId = "tt001")

    @Before
    fun start() {
        media = MediaStandIn.start()
        // 2048 zero bytes, served as MP4 but no playable video.
        media.put("/a.mp4", "video/mp4", ByteArray(2048))
        media.put("/b.mp4", "video/mp4", ByteArray(2048))
    }

    @After
    fun stop() = media.stop()

    private fun uri(f: PlayerMobileFragment) = f.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun openingAMovieWithASourcePlaysIt() {
        val servers = listOf(server(media, "A", "/a.mp4"), server(media, "B", "/b.mp4"))
        // The "b" argument picks the server whose file is /b.mp4, as the assertion checks.
        val f = openMobilePlayer(movie, "m1", "b", servers)
        waitFor("the media item") { uri(f) != null }
        assertEquals(media.url() + "/b.mp4", uri(f))
        assertTrue(f.player.playWhenReady)
    }

    @Test
    fun anEasynewsSourcePlays() {
        val app = AppStart(tv = false)
        try {
            // ready is taken from the activity before the source opens, then polled once the
            // player exists.
            val ready = playerReady(app.open())
            val f = app.player<PlayerMobileFragment>("easynews:def456")
            waitFor("playback") { ready() }
            assertEquals(app.sources.indexers.url() + "/dl/auto/443/def456.mkv/Iron.Orbit.2021.720p.BluRay.mkv", uri(f))
        } finally { app.stop() }
    }

    @Test
    fun aPlaybackErrorTriesTheNextServer() {
        val servers = listOf(server(media, "A", "/a.mp4"), server(media, "B", "/b.mp4"))
        val f = openMobilePlayer(movie, "m1", "a", servers)
        // a.mp4 is no real video: its own error may already have moved playback on
        waitFor("the first server") { uri(f) != null }
        // An IO error for a bad HTTP status, passed straight to the fragment's handler.
        f.onPlaybackError(PlaybackException("bad", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS))
        // Only server B's address is accepted, whichever error moved playback there.
        waitFor("the next server") { uri(f) == media.url() + "/b.mp4" }
    }

    @Test
    fun aSourceThatStallsHalfAMinuteGivesWayToTheNext() {
        // A host that takes the request and never answers
        val silent = java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())
        // Accepted sockets are held open, so each connection neither closes nor answers.
        val held = java.util.concurrent.CopyOnWriteArrayList<java.net.Socket>()
        // A daemon thread; accept throws once silent is closed, and runCatching then ends the
        // loop.
        kotlin.concurrent.thread(isDaemon = true) { runCatching { while (true) held += silent.accept() } }
        try {
            val stalled = Video.Server("a", "A", "http://127.0.0.1:${silent.localPort}/a.mp4")
            val f = openMobilePlayer(movie, "m1", "a", listOf(stalled, server(media, "B", "/b.mp4")))
            // Playback is on the stalled address and buffering before the clock is moved.
            waitFor("buffering") { uri(f) == stalled.src && f.player.playbackState == androidx.media3.common.Player.STATE_BUFFERING }
            // 25 s on the main looper is still short of the half minute, so the source must not
            // change yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
            assertEquals(stalled.src, uri(f))
            // 6 s more makes 31 s, past the half minute, so the player moves on to server B.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            waitFor("the next server") { uri(f) == media.url() + "/b.mp4" }
        } finally { silent.close(); held.forEach { it.close() } }
    }

    @Test
    fun controlsSeekLockAndAspect() {
        val f = openMobilePlayer(movie, "m1", "a", listOf(server(media, "A", "/a.mp4")))
        waitFor("playback") { uri(f) != null }
        val controls = PlayerMobileFragment.controllerBinding(f.binding.pvPlayer.controller)
        f.player.pause()
        f.player.seekTo(20_000)
        // From 20 s, the rewind button lands on 10 s: a 10 s step.
        controls.btnRew.performClick()
        assertEquals(10_000, f.player.currentPosition)
        controls.btnPlayPause.performClick()
        assertTrue(f.player.playWhenReady)
        val before = PlayerPreferences.getAspectRatioMode()
        controls.binding.btnExoAspectRatio.performClick()
        // The aspect modes cycle through four entries: from ordinal 3, the next is 0.
        assertEquals(AspectRatioMode.entries[(before.ordinal + 1) % 4], PlayerPreferences.getAspectRatioMode())
        assertEquals(PlayerPreferences.getAspectRatioMode().resizeMode, f.binding.pvPlayer.resizeMode)
        controls.binding.btnExoLock.performClick()
        assertTrue(f.controlsLocked)
        // Locked, a tap on the video (its click) shows the unlock button alone, which unlocks
        f.binding.pvPlayer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun shown() = listOf(controls.binding.btnExoUnlock, controls.binding.btnExoBack, controls.btnPlayPause, controls.binding.exoSettings).map { it.isShown }
        // The order of the list is unlock, back, play/pause, settings; only unlock shows while
        // locked.
        assertEquals(listOf(true, false, false, false), shown())
        controls.binding.btnExoUnlock.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once unlocked, the unlock button hides and the other three show again.
        assertEquals(listOf(false, true, true, true), shown())
    }

    @Test
    fun fromTheSeasonBackClosesTheEpisodesPanelThenUnlocksThenClosesTheSettingsThenLeaves() {
        val app = AppStart(tv = false)
        try {
            app.open()
            val f = app.episode<PlayerMobileFragment>()
            val controls = PlayerMobileFragment.controllerBinding(f.binding.pvPlayer.controller).binding
            // The season's episodes, handed over by the season screen
            controls.btnExoEpisodes.performClick()
            // All four episodes of the season reach the panel.
            assertEquals(4, f.binding.rvEpisodesPanel.adapter!!.itemCount)
            controls.btnExoLock.performClick()
            controls.exoSettings.performClick()
            fun open() = listOf(f.binding.layoutEpisodesPanel.isShown, f.controlsLocked, f.binding.settings.isShown)
            // All three are open at once: the episodes panel, the lock and the settings.
            assertEquals(listOf(true, true, true), open())
            // Each back closes one layer in turn: the episodes panel, then the lock, then the
            // settings; the fourth back leaves the player.
            app.back()
            assertEquals(listOf(false, true, true), open())
            app.back()
            assertEquals(listOf(false, false, true), open())
            // Unlocking turns the controller back on.
            assertTrue(f.binding.pvPlayer.useController)
            app.back()
            assertEquals(listOf(false, false, false), open())
            app.back()
            waitFor("the season screen") { app.nav.currentDestination!!.id == R.id.season }
        } finally { app.stop() }
    }

    @Test
    fun nextEpisodePlaysTheSeasonsNextEpisode() {
        val app = AppStart(tv = false)
        try {
            app.open()
            val f = app.episode<PlayerMobileFragment>()
            PlayerMobileFragment.controllerBinding(f.binding.pvPlayer.controller).binding.btnCustomNext.performClick()
            // A new fragment instance that already has a media item; f is the old one, so !==
            // tells the two apart.
            waitFor("the next episode's player") { app.shown<Any?>().let { it is PlayerMobileFragment && it !== f && uri(it) != null } }
            val next = app.shown<PlayerMobileFragment>()
            assertEquals("2010102", next.args.id)
            // Only the media servers hold episode 2: it plays their stream
            assertTrue(uri(next)!!, uri(next)!!.startsWith(app.sources.servers.url() + "/emby/Videos/2102/stream"))
        } finally { app.stop() }
    }

    @Test
    fun swipesSetBrightnessAndVolumeADoubleTapSeeksAndThePanelsHideASecondLater() {
        val f = openMobilePlayer(movie, "m1", "a", listOf(server(media, "A", "/a.mp4")))
        waitFor("playback") { uri(f) != null }
        // The controller is off before the touches; w and h are the view's laid-out size.
        val view = f.binding.pvPlayer.apply { useController = false }
        val (w, h) = view.width.toFloat() to view.height.toFloat()
        val audio = f.requireContext().getSystemService(AudioManager::class.java)
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        // One down time for every event; at gives each event's time as an offset from it.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float, at: Long) = view.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, y, 0))
        // Four events 20 ms apart, from 80% to 30% of the height: down, two moves, up.
        fun swipeUp(x: Float) = listOf(0.8f, 0.6f, 0.4f, 0.3f).forEachIndexed { i, y ->
            touch(if (i == 0) MotionEvent.ACTION_DOWN else if (i == 3) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE, x, y * h, i * 20L)
        }
        // Up the left half: brighter, its panel shown.
        swipeUp(w / 4)
        assertTrue(f.requireActivity().window.attributes.screenBrightness > 0.5f)
        assertEquals(View.VISIBLE, f.binding.llBrightness.visibility)
        // Up the right half: louder; the volume panel replaces the brightness one, and hides a second after the finger lifts.
        swipeUp(w * 3 / 4)
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(f.binding.llBrightness.visibility, f.binding.llVolume.visibility))
        // 900 ms after the lift the volume panel still shows; 200 ms later, 1.1 s in, it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertEquals(View.VISIBLE, f.binding.llVolume.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, f.binding.llVolume.visibility)
        // A double tap on the left third goes back 10 s.
        f.player.pause()
        f.player.seekTo(20_000)
        // Taps at 10% of the width and mid-height, at 200, 260, 320 and 380 ms: two down-up pairs,
        // 60 ms apart.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEachIndexed { i, action -> touch(action, w / 10, h / 2, 200L + i * 60) }
        // Paused at 20 s, the double tap lands on 10 s.
        assertEquals(10_000, f.player.currentPosition)
    }
}
