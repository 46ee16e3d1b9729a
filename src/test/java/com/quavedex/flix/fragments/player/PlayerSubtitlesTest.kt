package com.quavedex.flix.fragments.player

import androidx.media3.common.C
import app.player.settings.SettingsCategory
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AppSetting
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.media.MediaStandIn

@RunWith(RobolectricTestRunner::class)
class PlayerSubtitlesTest {
    private lateinit var media: MediaStandIn

    @Before
    fun start() {
        media = MediaStandIn.start()
        media.put("/a.mp4", "video/mp4", ByteArray(2048))
        media.put("/subdl/subtitles", "application/json",
            """{"subtitles":[{"url":"/sub.zip","release_name":"Movie.2020.EN","lang":"EN","language":"English"}]}""")
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("movie.srt")); it.write("1\n00:00:01,000 --> 00:00:02,000\nHi\n".toByteArray()) }
        }
        media.put("/sub.zip", "application/zip", zip.toByteArray())
        AppSetting.SUBDL_URL.set(media.url() + "/subdl")
        AppSetting.SUBDL_DOWNLOAD_URL.set(media.url())
        AppSetting.SUBDL_API_KEY.set("key")
    }

    @After
    fun stop() = media.stop()

    @Test
    fun onTvOpenSubtitlesSubDlAndTheConfigsAddonAreSearchedAndADownloadIsShown() {
        val srt = "1\n00:00:00,500 --> 00:00:09,000\nHello\n".toByteArray()
        media.put("/os/search/imdbid-9000102/sublanguageid-eng", "application/json",
            """[{"LanguageName":"English","SubDownloadsCnt":"9","SubFileName":"iron.orbit.srt","SubDownloadLink":"${media.url()}/os/1.gz"}]""")
        media.put("/os/1.gz", "application/gzip", ByteArrayOutputStream().also { o -> GZIPOutputStream(o).use { it.write(srt) } }.toByteArray())
        media.put("/cinemeta/subtitles/movie/tt9000102.json", "application/json",
            """{"subtitles":[{"id":"a1","url":"${media.url()}/addon.srt","lang":"eng","label":"Addon English"}]}""")
        media.put("/addon.srt", "text/plain", srt)
        AppSetting.OPENSUBTITLES_URL.set(media.url() + "/os")
        val app = AppStart(tv = true)
        // The config's catalog addon is the one that serves subtitles here
        app.panel.configVars["stremio"] = media.url()
        try {
            app.open()
            val f = app.player<PlayerTvFragment>("ms:jellyfin:jf:1003")
            val settings = f.binding.settings
            settings.onSubtitlesClicked!!.onClick()
            waitFor("the three services' results") {
                listOf(settings.openSubtitles, settings.subDLSubtitles, settings.stremioSubtitles).all { it.size == 1 }
            }
            settings.onStremioSubtitleSelected!!(settings.stremioSubtitles[0])
            waitFor("the addon's subtitle") { f.player.currentMediaItem?.localConfiguration?.subtitleConfigurations?.size == 1 }
            settings.onOpenSubtitleSelected!!(settings.openSubtitles[0])
            waitFor("the OpenSubtitles one, shown") {
                f.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.size == 2 &&
                    f.player.currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected }
            }
            val tracks = f.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations
            assertEquals(listOf(C.SELECTION_FLAG_DEFAULT, 0), tracks.map { it.selectionFlags })
            assertEquals("English", tracks[0].language)
            // The subtitles page lists the tracks; "Off" turns them off and forgets the name
            settings.showCategory(SettingsCategory.SUBTITLES)
            settings.menu.rows.first { it.label == "Off" }.onClick()
            waitFor("no text track") { f.player.currentTracks.groups.none { it.type == C.TRACK_TYPE_TEXT && it.isSelected } }
            assertEquals(null, AppSetting.SUBTITLE_NAME.get())
        } finally { app.stop() }
    }

    @Test
    fun aFoundSubtitleIsDownloadedAndBecomesTheDefaultTrack() {
        val f = openMobilePlayer(Video.Type.Movie("m1", "Movie"), "m1", "a", listOf(server(media, "A", "/a.mp4")))
        waitFor("playback") { f.exoPlayer?.currentMediaItem != null }
        f.searchSubtitles()
        waitFor("the SubDL results") { f.binding.settings.subDLSubtitles.isNotEmpty() }
        f.binding.settings.onSubDLSubtitleSelected!!(f.binding.settings.subDLSubtitles[0])
        waitFor("the downloaded track") { f.player.currentMediaItem?.localConfiguration?.subtitleConfigurations?.isNotEmpty() == true }
        val track = f.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations[0]
        assertEquals("Movie.2020.EN", track.label)
        assertEquals(C.SELECTION_FLAG_DEFAULT, track.selectionFlags)
        assertEquals(media.url() + "/a.mp4", f.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("Movie.2020.EN", AppSetting.SUBTITLE_NAME.get())
    }
}
