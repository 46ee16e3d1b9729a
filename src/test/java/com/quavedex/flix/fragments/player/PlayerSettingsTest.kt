package com.quavedex.flix.fragments.player

import android.graphics.Color
import app.player.settings.SettingsCategory
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AppSetting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.media.MediaStandIn

@RunWith(RobolectricTestRunner::class)
class PlayerSettingsTest {
    private lateinit var media: MediaStandIn

    @Before
    fun start() {
        media = MediaStandIn.start()
    }

    @After
    fun stop() = media.stop()

    @Test
    fun aCaptionColourIsAppliedAndRemembered() {
        val f = openMobilePlayer(Video.Type.Movie("m1", "Movie"), "m1", "a", listOf(server(media, "A", "/a.mp4")))
        val menu = f.binding.settings.menu
        f.binding.settings.showCategory(SettingsCategory.CAPTION_FONT_COLOR)
        menu.rows.first { it.label == "Yellow" }.onClick()
        assertEquals(Color.YELLOW and 0xFFFFFF, AppSetting.CAPTION_STYLE_FONT_COLOR.intValue()!! and 0xFFFFFF)
        // The panel opened again marks the remembered colour
        f.binding.settings.showCategory(SettingsCategory.CAPTION_FONT_COLOR)
        assertTrue(menu.rows.first { it.label == "Yellow" }.selected)
    }
}
