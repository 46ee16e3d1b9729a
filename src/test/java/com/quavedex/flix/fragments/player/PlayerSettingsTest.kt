package com.quavedex.flix.fragments.player

import android.graphics.Color
import android.media.MediaFormat
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import app.player.settings.QualityOption
import app.player.settings.SettingsCategory
import app.player.settings.SoftwareDecoderOption
import app.player.settings.TrackListBuilder
import app.player.settings.TrackOption
import app.player.settings.TrackStyleHolder
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.MediaServer
import com.quavedex.flix.utils.decoderSelector
import com.quavedex.flix.utils.setServers
import com.quavedex.flix.utils.setVideoId
import com.quavedex.flix.utils.toPixels
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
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
    fun aCaptionStyleIsAppliedRememberedAndUsedByTheNextPlayer() {
        val f = openMobilePlayer(Video.Type.Movie("m1", "Movie"), "m1", "a", listOf(server(media, "A", "/a.mp4")))
        val menu = f.binding.settings.menu
        f.binding.settings.showCategory(SettingsCategory.CAPTION_FONT_COLOR)
        menu.rows.first { it.label == "Yellow" }.onClick()
        assertEquals(Color.YELLOW and 0xFFFFFF, AppSetting.CAPTION_STYLE_FONT_COLOR.intValue()!! and 0xFFFFFF)
        f.binding.settings.showCategory(SettingsCategory.CAPTION_MARGIN)
        menu.rows.first { it.label == "48 dp" }.onClick()
        // The panel opened again marks the remembered colour
        f.binding.settings.showCategory(SettingsCategory.CAPTION_FONT_COLOR)
        assertTrue(menu.rows.first { it.label == "Yellow" }.selected)
        // The next player's captions keep the remembered style (its margin shows as their padding)
        val next = openMobilePlayer(Video.Type.Movie("m2", "Movie"), "m2", "a", listOf(server(media, "A", "/a.mp4")))
        assertEquals(48.toPixels(next.requireContext()), next.binding.pvPlayer.subtitleView!!.paddingBottom)
    }

    @Test
    fun theAudioAndSpeedPagesListTheSourcesChoicesAndAPickIsApplied() {
        val app = AppStart(tv = true)
        try {
            app.open()
            val f = app.player<PlayerTvFragment>("ms:jellyfin:jf:1003")
            waitFor("the source's tracks") { TrackStyleHolder.audioTracks.isNotEmpty() }
            f.binding.settings.showCategory(SettingsCategory.AUDIO)
            assertEquals(listOf("Mono, 0.06 Mbps"), f.binding.settings.menu.rows.map { it.label })
            f.binding.settings.menu.rows[0].onClick()
            assertEquals(C.TRACK_TYPE_AUDIO, f.player.trackSelectionParameters.overrides.keys.single().type)
            assertTrue(f.binding.settings.menu.rows[0].selected)
            // The speed page too: a pick sets the player's speed, and the page marks it
            f.binding.settings.showCategory(SettingsCategory.SPEED)
            f.binding.settings.menu.rows.first { it.label == "1.5×" }.onClick()
            assertEquals(1.5f, f.player.playbackParameters.speed)
            assertTrue(f.binding.settings.menu.rows.first { it.label == "1.5×" }.selected)
        } finally { app.stop() }
    }

    @Test
    fun unnamedAudioTracksTakeTheirServersTagOrTheirNumberForcedOnesAreLeftOutAndTheListIsSorted() {
        fun audio(b: Format.Builder) = b.setSampleMimeType(MimeTypes.AUDIO_AAC).build()
        val group = Tracks.Group(TrackGroup(audio(Format.Builder().setLanguage("fr")), audio(Format.Builder()),
            audio(Format.Builder().setLabel("und")), audio(Format.Builder().setLanguage("en").setSelectionFlags(C.SELECTION_FLAG_FORCED))),
            false, IntArray(4) { C.FORMAT_HANDLED }, BooleanArray(4))
        // The player as the tracks, the servers and the playing server's id are all it is asked for
        fun names(serverId: String): List<String> {
            val item = MediaItem.Builder().setUri("x").setMediaMetadata(MediaMetadata.Builder().setVideoId("m1", serverId).build()).build()
            val servers = MediaMetadata.Builder().setServers(listOf(MediaServer("s1", "Main [EN] (HD)"))).build()
            val player = Proxy.newProxyInstance(ExoPlayer::class.java.classLoader, arrayOf(ExoPlayer::class.java)) { _, m, _ ->
                when (m.name) { "getCurrentTracks" -> Tracks(listOf(group)); "getPlaylistMetadata" -> servers; "getCurrentMediaItem" -> item; else -> null }
            } as ExoPlayer
            TrackListBuilder().buildTrackOptions(player, RuntimeEnvironment.getApplication().resources)
            return TrackStyleHolder.audioTracks.map { (it as TrackOption).name }
        }
        assertEquals(listOf("Audio EN", "Audio EN", "French"), names("s1"))
        assertEquals(listOf("French", "Track 2", "Track 3"), names("other"))
    }

    @Test
    fun theDecoderChoiceIsRememberedAndAppliesAtOnceSoftwareDecodersFirst() {
        val app = AppStart(tv = false)
        try {
            app.open()
            val f = app.player<PlayerMobileFragment>("ms:jellyfin:jf:1003")
            val states = mutableListOf<Int>()
            f.player.addListener(object : Player.Listener { override fun onPlaybackStateChanged(state: Int) { states += state } })
            val settings = f.binding.settings
            settings.showCategory(SettingsCategory.SOFTWARE_DECODER)
            settings.menu.rows[1].onClick()
            assertEquals(true, SoftwareDecoderOption.forced)
            // The player prepared again, so its decoders are chosen anew; the panel marks the choice
            waitFor("the player prepared again") { states.take(2) == listOf(Player.STATE_IDLE, Player.STATE_BUFFERING) }
            settings.showCategory(SettingsCategory.SOFTWARE_DECODER)
            assertEquals("On (forced)" to true, settings.menu.rows[1].let { it.label to it.selected })
            fun decoder(name: String, software: Boolean) = ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
                .setIsSoftwareOnly(software).setIsHardwareAccelerated(!software).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                    .newBuilder().setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_AAC, 48000, 2)).build()).build())
            decoder("c2.vendor.aac.decoder", false)
            decoder("c2.android.aac.decoder", true)
            MediaCodecUtil.clearDecoderInfoCache()
            assertEquals(listOf("c2.android.aac.decoder", "c2.vendor.aac.decoder"),
                decoderSelector.getDecoderInfos(MimeTypes.AUDIO_AAC, false, false).map { it.name })
        } finally { app.stop(); SoftwareDecoderOption.forced = null }
    }

    @Test
    fun aQualityPickPinsItsTrackAndIsKeptForTheNextPlayer() {
        // A multivariant playlist: the player learns both qualities from it (and its first media playlist) before any segment
        media.put("/q.m3u8", "application/vnd.apple.mpegurl", """#EXTM3U
            |#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=1280x720,CODECS="avc1.64001f"
            |sd.m3u8
            |#EXT-X-STREAM-INF:BANDWIDTH=4000000,RESOLUTION=1920x1080,CODECS="avc1.640028"
            |hd.m3u8
            |""".trimMargin())
        for (variant in listOf("sd", "hd")) media.put("/$variant.m3u8", "application/vnd.apple.mpegurl",
            "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n$variant.ts\n#EXT-X-ENDLIST\n")
        fun open(id: String) = openMobilePlayer(Video.Type.Movie(id, "Movie"), id, "a", listOf(server(media, "A", "/q.m3u8")))
        try {
            val f = open("m1")
            waitFor("the qualities") { QualityOption.options.size == 3 }
            f.binding.settings.showCategory(SettingsCategory.QUALITY)
            val rows = f.binding.settings.menu.rows
            // Auto first (and marked), then the largest picture first
            assertEquals(listOf("Auto" to true, "1920 × 1080, 4.00 Mbps" to false, "1280 × 720, 1.50 Mbps" to false),
                rows.map { it.label to it.selected })
            rows[2].onClick()
            assertEquals(720, AppSetting.QUALITY_HEIGHT.intValue())
            assertEquals(listOf(0), f.player.trackSelectionParameters.overrides.values.single().trackIndices)
            assertTrue(f.binding.settings.menu.rows[2].selected)
            // The next player pins the remembered height as soon as it knows its tracks
            val next = open("m2")
            waitFor("the remembered quality") { next.player.trackSelectionParameters.overrides.isNotEmpty() }
            next.binding.settings.showCategory(SettingsCategory.QUALITY)
            assertEquals("1280 × 720, 1.50 Mbps", next.binding.settings.menu.rows.single { it.selected }.label)
        } finally { AppSetting.QUALITY_HEIGHT.set(null as Int?) }
    }
}
