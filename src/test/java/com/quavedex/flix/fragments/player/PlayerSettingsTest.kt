/*
 * Checks the player's settings panel. Each test opens a category, clicks one of its rows and reads
 * the effect back from the player, from AppSetting or from the shared option holders, then opens
 * the category again to see the row marked. A second player reads several choices back, so the
 * captions' style and the quality height must persist from one player instance to the next. Track
 * names are tested on TrackListBuilder alone, with a proxied ExoPlayer. Quality is tested on an
 * HLS stream that the file writes itself: playlists plus MPEG-TS segments made by tsSegment.
 */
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
        // Only the low 24 bits, the RGB part, are compared, so the stored alpha does not matter.
        assertEquals(Color.YELLOW and 0xFFFFFF, AppSetting.CAPTION_STYLE_FONT_COLOR.intValue()!! and 0xFFFFFF)
        f.binding.settings.showCategory(SettingsCategory.CAPTION_MARGIN)
        // The margin is set so the next player can be checked for it.
        menu.rows.first { it.label == "48 dp" }.onClick()
        // The panel opened again marks the remembered colour
        f.binding.settings.showCategory(SettingsCategory.CAPTION_FONT_COLOR)
        assertTrue(menu.rows.first { it.label == "Yellow" }.selected)
        // The next player's captions keep the remembered style (its margin shows as their padding)
        val next = openMobilePlayer(Video.Type.Movie("m2", "Movie"), "m2", "a", listOf(server(media, "A", "/a.mp4")))
        // 48 dp in pixels must be the subtitle view's bottom padding.
        assertEquals(48.toPixels(next.requireContext()), next.binding.pvPlayer.subtitleView!!.paddingBottom)
    }

    @Test
    fun theAudioAndSpeedPagesListTheSourcesChoicesAndAPickIsApplied() {
        val app = AppStart(tv = true)
        try {
            app.open()
            val f = app.player<PlayerTvFragment>("ms:jellyfin:jf:1003")
            // Polled until the shared holder lists audio tracks, which the audio page shows.
            waitFor("the source's tracks") { TrackStyleHolder.audioTracks.isNotEmpty() }
            f.binding.settings.showCategory(SettingsCategory.AUDIO)
            // The source has one audio track, labelled by its channels and bitrate.
            assertEquals(listOf("Mono, 0.06 Mbps"), f.binding.settings.menu.rows.map { it.label })
            f.binding.settings.menu.rows[0].onClick()
            // A pick becomes the player's single track-selection override, of the audio type.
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
        // Four formats: French by language, one with nothing set, one labelled "und", and a forced
        // English track.
        val group = Tracks.Group(TrackGroup(audio(Format.Builder().setLanguage("fr")), audio(Format.Builder()),
            audio(Format.Builder().setLabel("und")), audio(Format.Builder().setLanguage("en").setSelectionFlags(C.SELECTION_FLAG_FORCED))),
            false, IntArray(4) { C.FORMAT_HANDLED }, BooleanArray(4))
        // The player as the tracks, the servers and the playing server's id are all it is asked for
        fun names(serverId: String): List<String> {
            // The playing item's id pairs the movie with serverId, the only value that differs
            // between the two calls.
            val item = MediaItem.Builder().setUri("x").setMediaMetadata(MediaMetadata.Builder().setVideoId("m1", serverId).build()).build()
            // One server, s1, whose name carries the [EN] tag.
            val servers = MediaMetadata.Builder().setServers(listOf(MediaServer("s1", "Main [EN] (HD)"))).build()
            // Any method other than these three returns null.
            val player = Proxy.newProxyInstance(ExoPlayer::class.java.classLoader, arrayOf(ExoPlayer::class.java)) { _, m, _ ->
                when (m.name) { "getCurrentTracks" -> Tracks(listOf(group)); "getPlaylistMetadata" -> servers; "getCurrentMediaItem" -> item; else -> null }
            } as ExoPlayer
            TrackListBuilder().buildTrackOptions(player, RuntimeEnvironment.getApplication().resources)
            // The result is read from the shared TrackStyleHolder, which buildTrackOptions fills.
            return TrackStyleHolder.audioTracks.map { (it as TrackOption).name }
        }
        // With s1 playing, both unnamed tracks take its EN tag and the forced one is dropped; the
        // sort puts Audio EN before French.
        assertEquals(listOf("Audio EN", "Audio EN", "French"), names("s1"))
        // On another server the unnamed tracks fall back to their place in the group, second and
        // third, hence Track 2 and Track 3.
        assertEquals(listOf("French", "Track 2", "Track 3"), names("other"))
    }

    @Test
    fun theDecoderChoiceIsRememberedAndAppliesAtOnceSoftwareDecodersFirst() {
        val app = AppStart(tv = false)
        try {
            app.open()
            val f = app.player<PlayerMobileFragment>("ms:jellyfin:jf:1003")
            val states = mutableListOf<Int>()
            // Records every playback state from here on, to see the player prepared anew.
            f.player.addListener(object : Player.Listener { override fun onPlaybackStateChanged(state: Int) { states += state } })
            val settings = f.binding.settings
            settings.showCategory(SettingsCategory.SOFTWARE_DECODER)
            // Row 1 is the forced choice, as its label below shows.
            settings.menu.rows[1].onClick()
            assertEquals(true, SoftwareDecoderOption.forced)
            // The player prepared again, so its decoders are chosen anew; the panel marks the choice
            waitFor("the player prepared again") { states.take(2) == listOf(Player.STATE_IDLE, Player.STATE_BUFFERING) }
            settings.showCategory(SettingsCategory.SOFTWARE_DECODER)
            assertEquals("On (forced)" to true, settings.menu.rows[1].let { it.label to it.selected })
            // Adds an AAC decoder (48 kHz, stereo) to Robolectric's codec list, as either hardware
            // or software only.
            fun decoder(name: String, software: Boolean) = ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
                .setIsSoftwareOnly(software).setIsHardwareAccelerated(!software).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                    .newBuilder().setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_AAC, 48000, 2)).build()).build())
            // The hardware decoder is added first, so the order checked below is not just the
            // order in which they were added.
            decoder("c2.vendor.aac.decoder", false)
            decoder("c2.android.aac.decoder", true)
            // Clears media3's cached decoder lists so that the two new codecs are seen.
            MediaCodecUtil.clearDecoderInfoCache()
            // With the forced choice on, the software decoder comes first.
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
        for ((variant, height) in listOf("sd" to 720, "hd" to 1080)) {
            // Each variant's media playlist: one 0.1 s segment, then the end of the list.
            media.put("/$variant.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:0.1,\n$variant.ts\n#EXT-X-ENDLIST\n")
            // height * 16 / 9 gives 1280 for 720 and 1920 for 1080.
            media.put("/$variant.ts", "video/mp2t", tsSegment(height * 16 / 9, height))
        }
        // A decoder for the segments' pictures (Robolectric's codec hands its input on)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder").setIsSoftwareOnly(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MimeTypes.VIDEO_H264, 1920, 1080)).setColorFormats(intArrayOf(21)).build()).build())
        fun open(id: String) = openMobilePlayer(Video.Type.Movie(id, "Movie"), id, "a", listOf(server(media, "A", "/q.m3u8")))
        try {
            val f = open("m1")
            // Three options: Auto and the two variants.
            waitFor("the qualities") { QualityOption.options.size == 3 }
            f.binding.settings.showCategory(SettingsCategory.QUALITY)
            val rows = f.binding.settings.menu.rows
            // Auto first (and marked), then the largest picture first
            assertEquals(listOf("Auto" to true, "1920 × 1080, 4.00 Mbps" to false, "1280 × 720, 1.50 Mbps" to false),
                rows.map { it.label to it.selected })
            // The video format's height at each READY state, to see which variant reached the
            // screen.
            val ready = mutableListOf<Int?>()
            f.player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) { if (state == Player.STATE_READY) ready += f.player.videoFormat?.height }
            })
            // The picked variant plays: the player is ready again on its pictures (it was on the other one, paused)
            waitFor("auto playing") { f.player.playbackState == Player.STATE_READY }
            f.player.pause()
            rows[1].onClick()
            // The pick is stored as its height, 1080.
            assertEquals(1080, AppSetting.QUALITY_HEIGHT.intValue())
            waitFor("the picked variant playing") { 1080 in ready }
            // The override pins index 1, hd's place in the playlist.
            assertEquals(listOf(1), f.player.trackSelectionParameters.overrides.values.single().trackIndices)
            assertTrue(f.binding.settings.menu.rows[1].selected)
            // The next player pins the remembered height as soon as it knows its tracks
            val next = open("m2")
            // Waits for the override that the new player sets from the stored height.
            waitFor("the remembered quality") { next.player.trackSelectionParameters.overrides.isNotEmpty() }
            next.binding.settings.showCategory(SettingsCategory.QUALITY)
            assertEquals("1920 × 1080, 4.00 Mbps", next.binding.settings.menu.rows.single { it.selected }.label)
        } finally { AppSetting.QUALITY_HEIGHT.set(null as Int?) }
    }

    /** An HLS segment: MPEG-TS holding three H.264 frames of [width] × [height] (their slices carry no picture). */
    private fun tsSegment(width: Int, height: Int): ByteArray {
        // Unsigned Exp-Golomb: v + 1 in binary, behind one fewer zeros than it has digits; for
        // example 0 gives "1", 2 gives "011" and 7 gives "0001000".
        fun ue(v: Int) = Integer.toBinaryString(v + 1).let { "0".repeat(it.length - 1) + it }
        // A NAL unit: a four-byte start code, the header byte, then the bits packed into bytes.
        fun nal(header: Int, bits: String): ByteArray {
            val out = mutableListOf(0, 0, 0, 1, header)
            // A stop bit of 1, then zeros up to a byte boundary: the 3 bits "000" become
            // "00010000", a single byte.
            for (b in (bits + "1").padEnd((bits.length + 8) / 8 * 8, '0').chunked(8).map { it.toInt(2) }) {
                // After two zero payload bytes, a byte of 3 or less gets a 3 inserted before it;
                // the size check keeps the start code's zeros out of the count.
                if (out.size > 6 && out[out.size - 1] == 0 && out[out.size - 2] == 0 && b <= 3) out += 3
                out += b
            }
            return ByteArray(out.size) { out[it].toByte() }
        }
        // Macroblocks of 16 pixels, rounded up: 1920 × 1080 gives 120 × 68.
        val (mbW, mbH) = (width + 15) / 16 to (height + 15) / 16
        // Cropping is written only when the picture does not fill whole macroblocks. 1280 × 720
        // needs none, while 1080 lines in 68 × 16 = 1088 leave 8, written as 4 because the surplus
        // is halved.
        val crop = if (mbW * 16 == width && mbH * 16 == height) "0" else "1" + ue(0) + ue((mbW * 16 - width) / 2) + ue(0) + ue((mbH * 16 - height) / 2)
        // The size goes in as macroblocks minus one: 119 and 67 for 1920 × 1080.
        val sps = nal(0x67, "010000101100000000011111" + ue(0) + ue(0) + ue(2) + ue(1) + "0" + ue(mbW - 1) + ue(mbH - 1) + "11" + crop + "0")
        val pps = nal(0x68, ue(0) + ue(0) + "00" + ue(0) + ue(0) + ue(0) + "000" + "111" + "100")
        // An MSB-first CRC-32 with polynomial 0x04C11DB7, starting at all ones with no final
        // inversion, returned big-endian.
        fun crc(b: ByteArray): ByteArray {
            var c = -1
            for (x in b) { c = c xor (x.toInt() shl 24); repeat(8) { c = if (c < 0) (c shl 1) xor 0x04C11DB7 else c shl 1 } }
            return byteArrayOf((c ushr 24).toByte(), (c ushr 16).toByte(), (c ushr 8).toByte(), c.toByte())
        }
        // A section behind a zero pointer byte, with its CRC computed over the section bytes only.
        fun section(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }.let { byteArrayOf(0) + it + crc(it) }
        // One 188-byte packet: four header bytes and 184 more.
        fun packet(pid: Int, cc: Int, payload: ByteArray, psi: Boolean = false): ByteArray {
            // Sync byte 0x47, the payload-start flag, then the 13-bit pid across two bytes.
            val head = byteArrayOf(0x47, (0x40 or (pid shr 8)).toByte(), pid.toByte())
            // For frames, an adaptation field fills the gap ahead of the payload. A gap of 1 is
            // just its zero length byte; otherwise it holds the length, a flags byte and 0xFF
            // filler. The payload must leave at least one byte free. Tables put their payload
            // first and 0xFF filler after it.
            val stuff = 184 - payload.size
            return if (psi) head + (0x10 or cc).toByte() + payload + ByteArray(stuff) { -1 }
            else head + (0x30 or cc).toByte() + (if (stuff == 1) byteArrayOf(0) else byteArrayOf((stuff - 1).toByte(), 0) + ByteArray(stuff - 2) { -1 }) + payload
        }
        // The two table sections go out first, on pids 0 and 0x1000, once each.
        var ts = packet(0, 0, section(0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00), psi = true) +
            packet(0x1000, 0, section(0x02, 0xB0, 0x12, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00, 0x1B, 0xE1, 0x00, 0xF0, 0x00), psi = true)
        for (i in 0 until 3) {
            // Timestamps 3000 ticks apart, starting at 90000.
            val pts = 90_000L + i * 3000
            // Only the first frame carries the SPS and PPS, ahead of its slice.
            val frame = nal(0x09, "000") + (if (i == 0) sps + pps else byteArrayOf()) +
                nal(0x65, ue(0) + ue(7) + ue(0) + "0000" + ue(i) + "00" + "1" + ue(1) + "1".repeat(16))
            // The PES header, then the timestamp spread over five bytes with marker bits.
            val pes = byteArrayOf(0, 0, 1, 0xE0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5, (0x21 or ((pts shr 29) and 0x0E).toInt()).toByte(),
                (pts shr 22).toByte(), ((pts shr 14) or 1).toByte(), (pts shr 7).toByte(), ((pts shl 1) or 1).toByte())
            // Each frame goes in one packet on pid 0x100, with continuity counters 0, 1 and 2.
            ts += packet(0x100, i, pes + frame)
        }
        return ts
    }
}
