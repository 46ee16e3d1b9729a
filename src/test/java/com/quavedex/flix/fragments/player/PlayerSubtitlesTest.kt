/*
 * Starts the whole app under Robolectric through AppStart, opens the player on a movie and drives
 * subtitle search and selection through the player's settings view. Each test opens the app,
 * navigates to the player on a given server id and then calls the settings' callbacks or clicks
 * its menu rows. Results arrive asynchronously, so each check polls with waitFor. The app is
 * always stopped in finally so that later tests do not inherit its config. Chosen subtitles are
 * checked on the current media item's subtitle configurations, on the player's selected text
 * tracks and on the remembered AppSetting.SUBTITLE_NAME.
 */
package com.quavedex.flix.fragments.player

import androidx.media3.common.C
import app.player.settings.SettingsCategory
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AppSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player's subtitle services as the app's start reaches them: the subtitles stand-in (SourceStandIns). */
@RunWith(RobolectricTestRunner::class)
class PlayerSubtitlesTest {
    @Test
    fun onTvOpenSubtitlesSubDlAndTheConfigsAddonListTheTitlesSubtitlesInItsLanguageAndADownloadIsShown() {
        // Set before the app opens so the searches started by the subtitles click can use it; the
        // OpenSubtitles and SubDL names expected below are German releases.
        AppSetting.SUBTITLE_LANGUAGE.set("de")
        val app = AppStart(tv = true)
        try {
            app.open()
            // Returns only once the fragment's current server has this id.
            val f = app.player<PlayerTvFragment>("ms:jellyfin:jf:1003")
            val settings = f.binding.settings
            settings.onSubtitlesClicked!!.onClick()
            // Iron Orbit's German ones; the addon is asked for the title alone and gives every language
            waitFor("the three services' results") {
                // All three lists are checked in one poll because each service answers on its own
                // and in any order; the addon's two "eng" entries and one "deu" entry show that
                // its list is not narrowed to the language setting.
                settings.openSubtitles.map { it.subFileName } == listOf("Iron.Orbit.2021.German.1080p.WEB.srt") &&
                    settings.subDLSubtitles.map { it.releaseName } == listOf("Iron.Orbit.2021.German.1080p.WEB") &&
                    settings.stremioSubtitles.map { it.language } == listOf("eng", "eng", "deu")
            }
            // The addon pick comes first, so the media item holds one subtitle configuration; the
            // OpenSubtitles pick then adds a second one rather than replacing it.
            settings.onStremioSubtitleSelected!!(settings.stremioSubtitles[0])
            waitFor("the addon's subtitle") { f.player.currentMediaItem?.localConfiguration?.subtitleConfigurations?.size == 1 }
            settings.onOpenSubtitleSelected!!(settings.openSubtitles[0])
            waitFor("the OpenSubtitles one, shown") {
                f.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.size == 2 &&
                    f.player.currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected }
            }
            val tracks = f.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations
            // The later OpenSubtitles track (German) comes first with the default flag, and the
            // earlier addon track drops to flag 0.
            assertEquals(listOf(C.SELECTION_FLAG_DEFAULT, 0), tracks.map { it.selectionFlags })
            assertEquals("German", tracks[0].language)
            // The subtitles page lists the tracks; "Off" turns them off and forgets the name
            settings.showCategory(SettingsCategory.SUBTITLES)
            // first throws if the page has no "Off" row.
            settings.menu.rows.first { it.label == "Off" }.onClick()
            waitFor("no text track") { f.player.currentTracks.groups.none { it.type == C.TRACK_TYPE_TEXT && it.isSelected } }
            assertEquals(null, AppSetting.SUBTITLE_NAME.get())
        } finally { app.stop() }
    }

    @Test
    fun aFoundSubtitleIsDownloadedAndBecomesTheDefaultTrack() {
        val app = AppStart(tv = false)
        try {
            app.open()
            val f = app.player<PlayerMobileFragment>("ms:jellyfin:jf:1003")
            // Playback must have started before the URI is read, so that the later comparison
            // shows adding a subtitle keeps the same video URI.
            waitFor("playback") { f.exoPlayer?.currentMediaItem != null }
            val video = f.player.currentMediaItem!!.localConfiguration!!.uri
            // Starts the searches without opening the menu; only the SubDL results are awaited.
            f.searchSubtitles()
            waitFor("the SubDL results") { f.binding.settings.subDLSubtitles.isNotEmpty() }
            f.binding.settings.onSubDLSubtitleSelected!!(f.binding.settings.subDLSubtitles[0])
            waitFor("the downloaded track") { f.player.currentMediaItem?.localConfiguration?.subtitleConfigurations?.isNotEmpty() == true }
            val track = f.player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations[0]
            // The label is the SubDL release name, and the same name is stored as SUBTITLE_NAME.
            assertEquals("Iron.Orbit.2021.1080p.WEB-DL", track.label)
            assertEquals(C.SELECTION_FLAG_DEFAULT, track.selectionFlags)
            assertEquals(video, f.player.currentMediaItem!!.localConfiguration!!.uri)
            assertEquals("Iron.Orbit.2021.1080p.WEB-DL", AppSetting.SUBTITLE_NAME.get())
        } finally { app.stop() }
    }

    @Test
    fun onThePhoneTheOpenSubtitlesPageShowsItsResultsAsTheyArrive() {
        val app = AppStart(tv = false)
        try {
            app.open()
            val settings = app.player<PlayerMobileFragment>("ms:jellyfin:jf:1003").binding.settings
            // The result lists outlive a player: none of an earlier test's
            settings.openSubtitles = emptyList()
            settings.showCategory(SettingsCategory.SUBTITLES)
            settings.menu.rows.first { it.label == "OpenSubtitles" }.onClick()
            // The page is opened before any result has come in, so it starts empty; the poll then
            // shows its rows filling while it stays open, each labelled "language · file name".
            assertEquals(emptyList<String>(), settings.menu.rows.map { it.label })
            waitFor("the results on the open page") {
                settings.menu.rows.map { it.label } ==
                    listOf("English · Iron.Orbit.2021.1080p.WEB-DL.srt", "English · Iron.Orbit.2021.720p.BluRay.SDH.srt")
            }
        } finally { app.stop() }
    }

    @Test
    fun aTitleWithNoImdbIdListsNoOtherTitlesOpenSubtitles() {
        val app = AppStart(tv = false)
        try {
            app.open()
            val iron = app.player<PlayerMobileFragment>("ms:jellyfin:jf:1003")
            iron.searchSubtitles()
            // Waits until this title has filled the shared result list, so that the empty page for
            // the next title means nothing was carried over.
            waitFor("Iron Orbit's OpenSubtitles results") { iron.binding.settings.openSubtitles.isNotEmpty() }
            app.back()
            // A media server's film, which has no IMDb id
            val settings = app.player<PlayerMobileFragment>("ms:jellyfin:jf:1001", Video.Type.Movie("jf:1001", "Big Buck Bunny", "2008-01-01")).binding.settings
            settings.showCategory(SettingsCategory.SUBTITLES)
            settings.menu.rows.first { it.label == "OpenSubtitles" }.onClick()
            // Without an IMDb id the OpenSubtitles page ends up with no rows at all.
            waitFor("an empty OpenSubtitles page") { settings.menu.rows.isEmpty() }
        } finally { app.stop() }
    }
}
