/*
 * Searches three subtitle services for a title and downloads a picked subtitle into the app cache,
 * sending every result and failure as a SubtitleResult on the view model's mutableEvents. bind()
 * links the settings panel's three selection listeners to the matching download overload. Each
 * download runs on the IO dispatcher through the private launch helper, which turns any exception
 * into that service's failure result. The settings view and view model come through lambdas, so
 * they are looked up at call time.
 */
package com.quavedex.flix.fragments.player

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.player.handlers.FailedStremioSubtitles
import app.player.handlers.FailedSubDLSubtitles
import app.player.handlers.StremioSubtitleSearch
import app.player.handlers.SubtitleResult
import app.player.handlers.SubtitlesSuccess
import app.player.settings.PlayerOptionsView
import callbacks.FallbackAction
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AddonSubtitle
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.OpenSubtitles
import com.quavedex.flix.utils.SubDL
import com.quavedex.flix.utils.SubtitleDownloader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Subtitle search and download of a player screen: results and downloaded files go to the view
 * model's subtitle results, which the screen applies (the file becomes the default text track).
 */
class PlayerSubtitles(
    private val fragment: Fragment,
    private val settings: () -> PlayerOptionsView,
    private val viewModel: () -> PlayerViewModel,
) {
    /** Wires the settings panel's subtitle lists to the downloads. */
    fun bind() {
        // Each cast throws ClassCastException if the listener passes another type; launch has not
        // started yet, so nothing catches it.
        settings().setOnOpenSubtitleSelectedListener(action { download(it as OpenSubtitles.Subtitle) })
        settings().setOnSubDLSubtitleSelectedListener(action { download(it as SubDL.Subtitle) })
        settings().setOnStremioSubtitleSelectedListener(action { download(it as AddonSubtitle) })
    }

    private fun action(block: (Any?) -> Unit) = object : FallbackAction {
        override fun invoke(p1: Any?): Any? { block(p1); return null }
    }

    /**
     * Falls back to "en" when no language is stored.
     */
    private val language get() = AppSetting.SUBTITLE_LANGUAGE.get() ?: "en"

    fun search(type: Video.Type, title: String) {
        // Events are sent from the fragment's lifecycleScope, not the view's, so a search can
        // outlive the view.
        val events = viewModel().mutableEvents
        fragment.lifecycleScope.launch {
            val imdb = when (type) {
                is Video.Type.Movie -> type.imdbId
                is Video.Type.Episode -> type.tvShow.imdbId
            }
            val season = (type as? Video.Type.Episode)?.season?.number
            val episode = (type as? Video.Type.Episode)?.number
            // The lists outlive a player: a title's own results replace the last title's, and one with no IMDb id has none.
            events.emit(SubtitleResult.OpenSubtitlesLoaded(emptyList()))
            if (imdb != null) {
                // runCatching swallows OpenSubtitles failures, so no failure event is sent for it
                // and the empty list stays.
                runCatching { OpenSubtitles.search(imdb, season, episode, language3(language)) }
                    .onSuccess { events.emit(SubtitleResult.OpenSubtitlesLoaded(it)) }
            }
            try {
                // SubDL gets the code upper-cased, such as "EN", while OpenSubtitles gets the
                // three-letter form from language3.
                events.emit(SubtitlesSuccess(SubDL.search(title, season, episode, language.uppercase())))
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops instead of reporting a
                // SubDL failure.
                if (e is CancellationException) throw e
                events.emit(FailedSubDLSubtitles(e))
            }
            StremioSubtitleSearch(viewModel(), type)
        }
    }

    fun download(subtitle: OpenSubtitles.Subtitle) = launch({ SubtitleResult.OpenSubtitlesFailed(subtitle, it) }) {
        SubtitleResult.OpenSubtitlesDownloaded(subtitle, save(OpenSubtitles.download(subtitle), subtitle.subFileName))
    }

    fun download(subtitle: SubDL.Subtitle) = launch({ SubtitleResult.SubDlFailed(subtitle, it) }) {
        // A null download becomes an IllegalStateException, which launch turns into SubDlFailed.
        val zip = SubDL.download(subtitle) ?: error("Download failed")
        val (name, bytes) = firstSubtitle(zip)
        SubtitleResult.SubDlDownloaded(subtitle, save(bytes, name))
    }

    /** SubDL serves a zip: its first subtitle file. */
    private fun firstSubtitle(zip: ByteArray): Pair<String, ByteArray> {
        ZipInputStream(ByteArrayInputStream(zip)).use { z ->
            var entry = z.nextEntry
            while (entry != null) {
                // The match ignores case, so "Show.S01E02.EN.SRT" is taken, while "readme.txt" and
                // folders are skipped; readBytes reads only the current entry.
                if (!entry.isDirectory && entry.name.substringAfterLast('.').lowercase() in listOf("srt", "vtt", "ass", "ssa")) {
                    return entry.name to z.readBytes()
                }
                entry = z.nextEntry
            }
        }
        // No match throws, and launch turns it into SubDlFailed.
        error("No subtitle in the archive")
    }

    fun download(subtitle: AddonSubtitle) = launch({ SubtitleResult.StremioFailed(subtitle, it) }) {
        SubtitleResult.StremioDownloaded(subtitle, SubtitleDownloader(subtitle).download())
    }

    private fun launch(failed: (Exception) -> SubtitleResult, block: suspend () -> SubtitleResult) {
        val events = viewModel().mutableEvents
        fragment.lifecycleScope.launch {
            // block runs on the IO thread; the result is emitted back in the lifecycleScope
            // coroutine.
            val result = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: Exception) {
                failed(e)
            }
            events.emit(result)
        }
    }

    private fun save(bytes: ByteArray, name: String): Uri {
        val dir = File(fragment.requireContext().cacheDir, "subtitles").apply { mkdirs() }
        // Only the last path segment is kept, so "subs/en/Movie.srt" saves as "Movie.srt" and a
        // blank name as "subtitle.srt"; an equal name overwrites the earlier file.
        val file = File(dir, name.substringAfterLast('/').ifBlank { "subtitle.srt" })
        file.writeBytes(bytes)
        return Uri.fromFile(file)
    }

    /**
     * For example "en" gives "eng"; a code with no three-letter form throws inside runCatching and
     * also gives "eng".
     */
    private fun language3(code: String) = runCatching { java.util.Locale(code).isO3Language }.getOrDefault("eng")
}
