/*
 * Tests the TV player fragment. Two tests mount PlayerTvFragment directly in a bare
 * FragmentActivity, playing from a local media server that is started before each test and stopped
 * after it. The third starts the full app through AppStart, reaches the player from the season
 * screen and checks that back closes the player's panels and pages in order before leaving the
 * player.
 */
package com.quavedex.flix.fragments.player

import android.view.KeyEvent
import android.view.View
import androidx.media3.common.Player
import app.player.handlers.PlayerTvListener
import app.player.settings.SettingsCategory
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
import stubs.media.MediaStandIn

@RunWith(RobolectricTestRunner::class)
class PlayerTvTest {
    /**
     * A new server is started for each test; every server URL in a test is built from its url().
     */
    private lateinit var media: MediaStandIn

    @Before
    fun start() {
        media = MediaStandIn.start()
        media.put("/a.mp4", "video/mp4", ByteArray(2048))
    }

    @After
    fun stop() = media.stop()

    /**
     * By default the only server is "A"; a null serverId leaves the choice to the fragment.
     */
    private fun open(type: Video.Type, id: String, servers: List<Video.Server> = listOf(server(media, "A", "/a.mp4")), serverId: String? = null) =
        openTvPlayer(type, id, servers, serverId)

    @Test
    fun theServerHandedOverPlays() {
        // A second file gives the handover a server other than the first one to pick.
        media.put("/b.mp4", "video/mp4", ByteArray(2048))
        // server() lowercases the name to form the id, so "B" becomes the id "b".
        val f = open(Video.Type.Movie("m1", "Movie"), "m1", listOf(server(media, "A", "/a.mp4"), server(media, "B", "/b.mp4")), "b")
        waitFor("the media item") { f.currentServer?.id == "b" && f.video != null }
        assertEquals(media.url() + "/b.mp4", f.video!!.source)
        assertTrue(f.player.playWhenReady || f.engine == "vlc")
    }

    @Test
    fun keysFocusAndControls() {
        val f = open(Video.Type.Movie("m1", "Movie"), "m1")
        val a = server(media, "A", "/a.mp4")
        f.play(Video(a.src), a, null, false)
        assertEquals(a.src, f.player.currentMediaItem?.localConfiguration?.uri.toString())
        // The key goes to the player view, so the assertion checks that the view passes media keys
        // on to the player.
        f.binding.pvPlayer.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        assertTrue(f.player.playWhenReady)
        // The listener is called directly with READY instead of waiting for real playback; after
        // that, the focus target's down neighbour is the progress bar.
        PlayerTvListener(f).onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(R.id.exo_progress, PlayerTvFragment.controlsFor(f.binding.pvPlayer.controller).nextFocusTarget.nextFocusDownId)
        val controls = PlayerTvFragment.controlsFor(f.binding.pvPlayer.controller).binding
        val before = PlayerPreferences.getAspectRatioMode()
        controls.aspectRatioButton.performClick()
        // The modulo wraps the cycle: from ordinal 3 the expected mode is entries[0].
        assertEquals(AspectRatioMode.entries[(before.ordinal + 1) % 4], PlayerPreferences.getAspectRatioMode())
        assertEquals(PlayerPreferences.getAspectRatioMode().resizeMode, f.binding.pvPlayer.resizeMode)
    }

    @Test
    fun fromTheSeasonBackClosesTheEpisodesPanelWalksUpTheSettingsHidesTheControlsThenLeaves() {
        val app = AppStart(tv = true)
        try {
            app.open()
            // Opens the first episode from the season screen and clicks the first listed source.
            val f = app.episode<PlayerTvFragment>()
            val controls = PlayerTvFragment.controlsFor(f.binding.pvPlayer.controller).binding
            // The season's episodes, handed over by the season screen, under the show's title
            assertEquals("Saltwater Station", controls.titleText.text.toString())
            controls.episodesButton.performClick()
            // A holder at position 3 means at least four episode rows are bound.
            waitFor("the episodes listed") { f.binding.rvEpisodesPanel.findViewHolderForAdapterPosition(3) != null }
            assertEquals(View.VISIBLE, f.binding.layoutEpisodesPanel.visibility)
            app.back()
            assertEquals(View.GONE, f.binding.layoutEpisodesPanel.visibility)
            // Subtitles, caption style, font colour: back walks up one page at a time
            controls.settingsButton.performClick()
            val settings = f.binding.settings
            // Each click goes one page deeper: MAIN, then SUBTITLES, then CAPTION_STYLE, then the
            // font colour page.
            for (row in listOf("Subtitles", "Caption style", "font color")) settings.menu.rows.first { it.label == row }.onClick()
            val pages = (1..3).map { app.back(); settings.currentSettings }
            assertEquals(listOf(SettingsCategory.CAPTION_STYLE, SettingsCategory.SUBTITLES, SettingsCategory.MAIN), pages)
            app.back()
            assertEquals(View.GONE, settings.visibility)
            // The controller is shown explicitly so that the next back has controls to hide; only
            // the back after that leaves for the season screen.
            f.binding.pvPlayer.showController()
            app.back()
            waitFor("the controls hidden") { !f.binding.pvPlayer.controller.isVisible }
            app.back()
            waitFor("the season screen") { app.nav.currentDestination!!.id == R.id.season }
        } finally { app.stop() }
    }
}
