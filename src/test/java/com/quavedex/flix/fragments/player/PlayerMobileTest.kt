package com.quavedex.flix.fragments.player

import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.PlaybackException
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AspectRatioMode
import com.quavedex.flix.utils.CommonDataHandler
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
import kotlinx.coroutines.launch
import stubs.media.MediaStandIn

@RunWith(RobolectricTestRunner::class)
class PlayerMobileTest {
    private lateinit var media: MediaStandIn
    private val movie = Video.Type.Movie("m1", "Movie", imdbId = "tt001")

    @Before
    fun start() {
        media = MediaStandIn.start()
        media.put("/a.mp4", "video/mp4", ByteArray(2048))
        media.put("/b.mp4", "video/mp4", ByteArray(2048))
    }

    @After
    fun stop() = media.stop()

    private fun uri(f: PlayerMobileFragment) = f.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun openingAMovieWithASourcePlaysIt() {
        val servers = listOf(server(media, "A", "/a.mp4"), server(media, "B", "/b.mp4"))
        val f = openMobilePlayer(movie, "m1", "b", servers)
        waitFor("the media item") { uri(f) != null }
        assertEquals(media.url() + "/b.mp4", uri(f))
        assertTrue(f.player.playWhenReady)
    }

    @Test
    fun aPlaybackErrorTriesTheNextServer() {
        val servers = listOf(server(media, "A", "/a.mp4"), server(media, "B", "/b.mp4"))
        val f = openMobilePlayer(movie, "m1", "a", servers)
        // a.mp4 is no real video: its own error may already have moved playback on
        waitFor("the first server") { uri(f) != null }
        f.onPlaybackError(PlaybackException("bad", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS))
        waitFor("the next server") { uri(f) == media.url() + "/b.mp4" }
    }

    @Test
    fun controlsSeekLockAspectAndEpisodes() {
        val show = Video.Type.Episode.TvShow("s1", "Show", imdbId = "tt002")
        val eps = (1..3).map { Video.Type.Episode("e$it", it, "Ep $it", null, tvShow = show, season = Video.Type.Episode.Season(1)) }
        CommonDataHandler.episodes = eps
        CommonDataHandler.currentEpisode = 0
        val f = openMobilePlayer(eps[0], "e1", "a", listOf(server(media, "A", "/a.mp4")))
        waitFor("playback") { uri(f) != null }
        val controls = PlayerMobileFragment.controllerBinding(f.binding.pvPlayer.controller)
        f.player.pause()
        f.player.seekTo(20_000)
        controls.btnRew.performClick()
        assertEquals(10_000, f.player.currentPosition)
        controls.btnPlayPause.performClick()
        assertTrue(f.player.playWhenReady)
        val before = PlayerPreferences.getAspectRatioMode()
        controls.binding.btnExoAspectRatio.performClick()
        assertEquals(AspectRatioMode.entries[(before.ordinal + 1) % 4], PlayerPreferences.getAspectRatioMode())
        assertEquals(PlayerPreferences.getAspectRatioMode().resizeMode, f.binding.pvPlayer.resizeMode)
        controls.binding.btnExoEpisodes.performClick()
        assertEquals(View.VISIBLE, f.binding.layoutEpisodesPanel.visibility)
        assertEquals(3, f.binding.rvEpisodesPanel.adapter!!.itemCount)
        controls.binding.btnExoLock.performClick()
        assertTrue(f.controlsLocked)
        assertTrue(!f.binding.pvPlayer.useController)
        // next episode: the view model moves on and hands the episode to the screen
        val picked = mutableListOf<Video.Type.Episode>()
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) {
            f.viewModel.episodeEvents.collect { picked += it }
        }
        controls.binding.btnCustomNext.performClick()
        waitFor("the next episode") { picked.isNotEmpty() }
        assertEquals("e2", picked.first().id)
        job.cancel()
    }

    @Test
    fun swipesSetBrightnessAndVolumeADoubleTapSeeksAndThePanelsHideASecondLater() {
        val f = openMobilePlayer(movie, "m1", "a", listOf(server(media, "A", "/a.mp4")))
        waitFor("playback") { uri(f) != null }
        val view = f.binding.pvPlayer.apply { useController = false }
        val (w, h) = view.width.toFloat() to view.height.toFloat()
        val audio = f.requireContext().getSystemService(AudioManager::class.java)
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float, at: Long) = view.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, y, 0))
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertEquals(View.VISIBLE, f.binding.llVolume.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, f.binding.llVolume.visibility)
        // A double tap on the left third goes back 10 s.
        f.player.pause()
        f.player.seekTo(20_000)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEachIndexed { i, action -> touch(action, w / 10, h / 2, 200L + i * 60) }
        assertEquals(10_000, f.player.currentPosition)
    }
}
