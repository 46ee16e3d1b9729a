/*
 * Models the outcomes of the player's subtitle searches and downloads as subclasses of one
 * abstract class, one family per provider. OpenSubtitles, SubDL and Stremio addons each have
 * downloaded and failed cases that carry the subtitle plus either the local Uri or the exception.
 * Because the class is abstract rather than sealed, a `when` over it needs an else branch. The
 * typealiases at the end are second names for the same classes, so `is Downloaded` and `is
 * SubtitleResult.OpenSubtitlesDownloaded` match the same value.
 */
package app.player.handlers

import android.net.Uri
import com.quavedex.flix.utils.AddonSubtitle
import com.quavedex.flix.utils.OpenSubtitles
import com.quavedex.flix.utils.SubDL

/** Subtitle searches and downloads of the player (OpenSubtitles, SubDL, Stremio addons) and their outcome. */
abstract class SubtitleResult {
    object Idle : SubtitleResult()
    /**
     * A class rather than an object, so every Loading instance is distinct and unequal to the
     * others; a flow that drops equal values, such as a StateFlow, still passes a new Loading on.
     */
    class Loading : SubtitleResult()
    object Cancelled : SubtitleResult()
    data class OpenSubtitlesLoaded(val subtitles: List<OpenSubtitles.Subtitle>) : SubtitleResult()
    data class OpenSubtitlesDownloaded(val subtitle: OpenSubtitles.Subtitle, val uri: Uri) : SubtitleResult()
    /**
     * Failed cases keep the subtitle that was tried, so the screen can tell which entry of a
     * result list went wrong.
     */
    data class OpenSubtitlesFailed(val subtitle: OpenSubtitles.Subtitle, val error: Exception) : SubtitleResult()
    object SubDlIdle : SubtitleResult()
    data class SubDlDownloaded(val subtitle: SubDL.Subtitle, val uri: Uri) : SubtitleResult()
    data class SubDlFailed(val subtitle: SubDL.Subtitle, val error: Exception) : SubtitleResult()
    data class StremioLoaded(val subtitles: List<AddonSubtitle>) : SubtitleResult()
    object StremioCancelled : SubtitleResult()
    data class StremioDownloaded(val subtitle: AddonSubtitle, val uri: Uri) : SubtitleResult()
    data class StremioFailed(val subtitle: AddonSubtitle, val error: Exception) : SubtitleResult()
}

/** The subtitle results that list search outcomes ([SubtitlesSuccess], [FailedStremioSubtitles]). */
abstract class SubtitleEvent : SubtitleResult()

// The mobile collector's names for the same results.
typealias Idle = SubtitleResult.Idle
typealias Loading = SubtitleResult.Loading
typealias Cancelled = SubtitleResult.Cancelled
typealias SubDlIdle = SubtitleResult.SubDlIdle
typealias OpenSubtitlesLoaded = SubtitleResult.OpenSubtitlesLoaded
/**
 * Only the OpenSubtitles cases get these bare names; the SubDL and Stremio cases keep their
 * provider prefix.
 */
typealias Downloaded = SubtitleResult.OpenSubtitlesDownloaded
typealias Failed = SubtitleResult.OpenSubtitlesFailed
typealias FailedSubDlSubtitles = FailedSubDLSubtitles
typealias SubDlDownloaded = SubtitleResult.SubDlDownloaded
typealias SubDlFailed = SubtitleResult.SubDlFailed
typealias StremioLoaded = SubtitleResult.StremioLoaded
typealias StremioCancelled = SubtitleResult.StremioCancelled
typealias StremioDownloaded = SubtitleResult.StremioDownloaded
typealias StremioFailed = SubtitleResult.StremioFailed
