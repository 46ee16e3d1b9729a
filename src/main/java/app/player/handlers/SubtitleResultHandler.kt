/*
 * Applies each subtitle result to the TV player fragment: loaded lists go into the settings
 * binding, downloads are attached to the playing media item, and download failures show a toast.
 * All three download branches follow one sequence: save the position, rebuild the current media
 * item with the new subtitle first and marked default while every prior subtitle is copied with
 * its flags cleared, store a short label in AppSetting.SUBTITLE_NAME, then seek back and resume.
 * Idle, loading, cancelled and the SubDL and Stremio listing failures change nothing.
 */
package app.player.handlers

import android.widget.Toast
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.DateFormatter
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleResultHandler(private val fragment: PlayerTvFragment) : FlowCollector<SubtitleResult> {
    override suspend fun emit(value: SubtitleResult) {
        when (value) {
            is SubtitleResult.Idle -> { }
            is SubtitleResult.Loading -> { }
            is SubtitleResult.Cancelled -> { }
            is SubtitleResult.OpenSubtitlesLoaded -> {
                // Replaces the list the settings view holds for OpenSubtitles; the next loaded
                // result overwrites it rather than merging.
                fragment.binding.settings.openSubtitles = value.subtitles
            }
            is SubtitleResult.OpenSubtitlesDownloaded -> {
                val subtitle = value.subtitle
                val context = fragment.requireContext()
                val uri = value.uri
                // When the file name can't be resolved, the URI string stands in; this name drives
                // both the guessed MIME type and, in this branch, the fallback label.
                val name = DateFormatter.getFileName(context, uri) ?: uri.toString()

                // Read before setMediaItem, which resets playback to the default position; seekTo
                // below restores it.
                val position = fragment.player.currentPosition
                val mediaItem = fragment.player.currentMediaItem
                // Existing subtitles are kept but no longer selected by default
                val oldSubtitles = mediaItem?.localConfiguration?.subtitleConfigurations?.map {
                    // Each copy keeps only URI, MIME type, label and language with selection flags
                    // 0; with no current item or local configuration the list is empty and the new
                    // subtitle is the only track.
                    MediaItem.SubtitleConfiguration.Builder(it.uri)
                        .setMimeType(it.mimeType)
                        .setLabel(it.label)
                        .setLanguage(it.language)
                        .setSelectionFlags(0)
                        .build()
                } ?: emptyList()
                // A fresh MediaItem is built, so only the URI, MIME type, subtitle list and the
                // player's current metadata carry over; other fields of the old item are not
                // copied.
                fragment.player.setMediaItem(
                    MediaItem.Builder()
                        .setUri(fragment.player.currentMediaItem?.localConfiguration?.uri)
                        .setMimeType(fragment.player.currentMediaItem?.localConfiguration?.mimeType)
                        .setSubtitleConfigurations(
                            mutableListOf(
                                MediaItem.SubtitleConfiguration
                                    .Builder(uri)
                                    .setMimeType(DateFormatter.getMimeType(name))
                                    .setLabel(name)
                                    .setLanguage(subtitle.languageName)
                                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                    .build()
                            ).apply {
                                // New track goes first, old ones after: an item with [A default]
                                // becomes [New default, A unflagged]; downloading the same file
                                // again adds a second entry, since nothing removes duplicates.
                                addAll(oldSubtitles)
                            }
                        )
                        .setMediaMetadata(fragment.player.mediaMetadata)
                        .build()
                )
                // The language name is preferred; the file name is used when it is null.
                val subLabel = subtitle.languageName ?: name
                // Keeps the text before the first space, or the whole label when there is none:
                // English (US) is stored as English.
                AppSetting.SUBTITLE_NAME.set(
                    subLabel.substringBefore(
                        " ",
                        subLabel
                    )
                )
                // Restores the saved position and resumes playback even if the player was paused
                // before.
                fragment.player.seekTo(position)
                fragment.player.play()
            }
            is SubtitleResult.OpenSubtitlesFailed -> {
                val context = fragment.requireContext()
                val subtitle = value.subtitle
                val text =
                    subtitle.subFileName + ": " + value.error.message
                // The message is the file name, a colon and the error message; a null message
                // shows as the text null.
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }
            is SubtitlesSuccess -> {
                // Only elements that are SubDL.Subtitle are kept; others are dropped, and a list
                // with none of them sets an empty list.
                fragment.binding.settings.subDLSubtitles = value.subtitles.filterIsInstance<com.quavedex.flix.utils.SubDL.Subtitle>()
            }
            is FailedSubDLSubtitles -> {
            }
            is SubtitleResult.SubDlIdle -> { }
            is SubtitleResult.SubDlDownloaded -> {
                val subtitle = value.subtitle
                val context = fragment.requireContext()
                val uri = value.uri
                val name = DateFormatter.getFileName(context, uri) ?: uri.toString()

                val position = fragment.player.currentPosition
                val mediaItem = fragment.player.currentMediaItem
                val oldSubtitles = mediaItem?.localConfiguration?.subtitleConfigurations?.map {
                    MediaItem.SubtitleConfiguration.Builder(it.uri)
                        .setMimeType(it.mimeType)
                        .setLabel(it.label)
                        .setLanguage(it.language)
                        .setSelectionFlags(0)
                        .build()
                } ?: emptyList()
                // Same rebuild as the OpenSubtitles branch, but the track label falls back from
                // releaseName to name to the file name, and the language from lang to language to
                // Unknown.
                fragment.player.setMediaItem(
                    MediaItem.Builder()
                        .setUri(fragment.player.currentMediaItem?.localConfiguration?.uri)
                        .setMimeType(fragment.player.currentMediaItem?.localConfiguration?.mimeType)
                        .setSubtitleConfigurations(
                            mutableListOf(
                                MediaItem.SubtitleConfiguration
                                    .Builder(uri)
                                    .setMimeType(DateFormatter.getMimeType(name))
                                    .setLabel(subtitle.releaseName ?: subtitle.name ?: name)
                                    .setLanguage(subtitle.lang ?: subtitle.language ?: "Unknown")
                                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                    .build()
                            ).apply {
                                addAll(oldSubtitles)
                            }
                        )
                        .setMediaMetadata(fragment.player.mediaMetadata)
                        .build()
                )
                // Uses the same fallback chain as the track label, then stores only its first
                // word.
                val subLabel =
                    subtitle.releaseName ?: subtitle.name ?: name
                AppSetting.SUBTITLE_NAME.set(
                    subLabel.substringBefore(
                        " ",
                        subLabel
                    )
                )
                fragment.player.seekTo(position)
                fragment.player.play()
            }
            is SubtitleResult.SubDlFailed -> {
                val context = fragment.requireContext()
                val subtitle = value.subtitle
                // A null name appears as null in the toast because of toString.
                val text =
                    subtitle.name.toString() + ": " + value.error.message
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }
            is SubtitleResult.StremioLoaded -> {
                // Replaces the Stremio list held by the settings view.
                fragment.binding.settings.stremioSubtitles = value.subtitles
            }
            is FailedStremioSubtitles -> {
            }
            is SubtitleResult.StremioCancelled -> { }
            is SubtitleResult.StremioDownloaded -> {
                val subtitle = value.subtitle
                val context = fragment.requireContext()
                val uri = value.uri
                val name = DateFormatter.getFileName(context, uri) ?: uri.toString()

                val position = fragment.player.currentPosition
                val mediaItem = fragment.player.currentMediaItem
                val oldSubtitles = mediaItem?.localConfiguration?.subtitleConfigurations?.map {
                    MediaItem.SubtitleConfiguration.Builder(it.uri)
                        .setMimeType(it.mimeType)
                        .setLabel(it.label)
                        .setLanguage(it.language)
                        .setSelectionFlags(0)
                        .build()
                } ?: emptyList()
                // The label joins name and label with a middle dot, using language when label is
                // blank; a blank language becomes und. Name Subs, blank label and language eng
                // give label Subs · eng and language eng.
                fragment.player.setMediaItem(
                    MediaItem.Builder()
                        .setUri(fragment.player.currentMediaItem?.localConfiguration?.uri)
                        .setMimeType(fragment.player.currentMediaItem?.localConfiguration?.mimeType)
                        .setSubtitleConfigurations(
                            mutableListOf(
                                MediaItem.SubtitleConfiguration
                                    .Builder(uri)
                                    .setMimeType(DateFormatter.getMimeType(name))
                                    .setLabel(
                                        subtitle.name + " · " + if (subtitle.label.isBlank()) subtitle.language else subtitle.label
                                    )
                                    .setLanguage(
                                        if (subtitle.language.isBlank()) "und" else subtitle.language
                                    )
                                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                    .build()
                            ).apply {
                                addAll(oldSubtitles)
                            }
                        )
                        .setMediaMetadata(fragment.player.mediaMetadata)
                        .build()
                )
                // Unlike the other download branches, the stored name is not cut at the first
                // space; if label and language are both blank, the stored value is blank too.
                val subLabel =
                    if (subtitle.label.isBlank()) subtitle.language else subtitle.label
                AppSetting.SUBTITLE_NAME.set(subLabel)
                fragment.player.seekTo(position)
                fragment.player.play()
            }
            is SubtitleResult.StremioFailed -> {
                val context = fragment.requireContext()
                val subtitle = value.subtitle
                val text =
                    subtitle.name + ": " + value.error.message
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }
        }
    }
}
