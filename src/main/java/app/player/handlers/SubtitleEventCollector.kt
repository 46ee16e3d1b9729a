/*
 * Applies subtitle results, collected from a flow, to a mobile player fragment. Lists loaded from
 * the three sources go to the fragment's settings binding, and failed downloads show a long toast.
 * Idle, loading and cancelled states do nothing. Each successful download rebuilds the current
 * media item with the new subtitle placed first and selected by default. It then stores a subtitle
 * name in AppSetting, restores the playback position and resumes. The fragment's binding, player
 * and context are read without checks, so they must be available whenever a result arrives.
 */
package app.player.handlers

import android.widget.Toast
import androidx.media3.common.C.SELECTION_FLAG_DEFAULT
import androidx.media3.common.MediaItem
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.DateFormatter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state of its own; every effect goes through the fragment passed in.
 */
class SubtitleEventCollector(
    private val fragment: PlayerMobileFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast is unchecked, so a null or any value that is not a SubtitleResult throws
        // instead of being ignored.
        when (val value = value as SubtitleResult) {

            // Idle, loading and cancellation states need no UI change, so these branches are
            // deliberately empty.
            Idle, is Loading, Cancelled -> {}
            SubDlIdle -> {}

            is OpenSubtitlesLoaded -> {
                val binding = fragment.binding
                binding.settings.openSubtitles = value.subtitles
            }

            is Downloaded -> {
                val subtitle = value.subtitle
                val uri = value.uri
                val context = fragment.requireContext()
                // When no file name can be resolved from the uri, the whole uri string becomes the
                // name, and it then also drives the mime type lookup and the label.
                val name = DateFormatter.getFileName(context, uri) ?: uri.toString()
                // The position is read before the item is replaced, because setMediaItem resets
                // playback to the start of the new item.
                val playerCurrentTime = fragment.player.currentPosition
                val existingItem = fragment.player.currentMediaItem
                // Existing subtitles are kept but no longer selected by default
                val oldSubtitles = existingItem?.localConfiguration
                    ?.subtitleConfigurations
                    ?.map { config ->
                        MediaItem.SubtitleConfiguration.Builder(config.uri)
                            .setMimeType(config.mimeType)
                            .setLabel(config.label)
                            .setLanguage(config.language)
                            .setSelectionFlags(0)
                            .build()
                    } ?: emptyList()
                // The rebuilt item keeps the current source uri, mime type and metadata, and lists
                // the new subtitle ahead of the earlier ones. With two earlier subtitles, the
                // result has three entries, and only the first carries SELECTION_FLAG_DEFAULT.
                val mediaItem = MediaItem.Builder()
                    .setUri(fragment.player.currentMediaItem?.localConfiguration?.uri)
                    .setMimeType(fragment.player.currentMediaItem?.localConfiguration?.mimeType)
                    .setSubtitleConfigurations(
                        listOf(
                            MediaItem.SubtitleConfiguration.Builder(uri)
                                .setMimeType(DateFormatter.getMimeType(name))
                                .setLabel(name)
                                .setLanguage(subtitle.languageName)
                                .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                                .build()
                        ).plus(oldSubtitles)
                    )
                    .setMediaMetadata(fragment.player.mediaMetadata)
                    .build()
                // Replacing the item discards the current position, which is why seekTo follows
                // later.
                fragment.player.setMediaItem(mediaItem)
                val downloadedSubtitle = subtitle.languageName ?: name
                // substringBefore, with the whole string as fallback, keeps only the first word.
                // "English SDH" becomes "English", and "English" with no space stays "English".
                AppSetting.SUBTITLE_NAME.set(
                    downloadedSubtitle.substringBefore(" ", downloadedSubtitle)
                )
                // Restores the position captured before the swap, then resumes playback even if
                // the player was paused.
                fragment.player.seekTo(playerCurrentTime)
                fragment.player.play()
            }

            is Failed -> {
                // The message pairs the subtitle file name with the error message; a null message
                // appears as the text "null".
                Toast.makeText(
                    fragment.requireContext(), "${value.subtitle.subFileName}: ${value.error.message}",
                    Toast.LENGTH_LONG
                ).show()
            }

            is SubtitlesSuccess -> {
                val binding = fragment.binding
                // Only elements of type SubDL.Subtitle are kept, and any other elements in the
                // result are dropped silently.
                binding.settings.subDLSubtitles = value.subtitles.filterIsInstance<com.quavedex.flix.utils.SubDL.Subtitle>()
            }

            is FailedSubDlSubtitles -> { }

            is SubDlDownloaded -> {
                val uri = value.uri
                val subtitle = value.subtitle
                val context = fragment.requireContext()
                // Same steps as the OpenSubtitles download; only the label, the language and the
                // stored name differ.
                val name = DateFormatter.getFileName(context, uri) ?: uri.toString()
                val playerCurrentTime = fragment.player.currentPosition
                val existingItem = fragment.player.currentMediaItem
                // Existing subtitles are kept but no longer selected by default
                val oldSubtitles = existingItem?.localConfiguration
                    ?.subtitleConfigurations
                    ?.map { config ->
                        MediaItem.SubtitleConfiguration.Builder(config.uri)
                            .setMimeType(config.mimeType)
                            .setLabel(config.label)
                            .setLanguage(config.language)
                            .setSelectionFlags(0)
                            .build()
                    } ?: emptyList()
                val mediaItem = MediaItem.Builder()
                    .setUri(fragment.player.currentMediaItem?.localConfiguration?.uri)
                    .setMimeType(fragment.player.currentMediaItem?.localConfiguration?.mimeType)
                    .setSubtitleConfigurations(
                        listOf(
                            MediaItem.SubtitleConfiguration.Builder(uri)
                                .setMimeType(DateFormatter.getMimeType(name))
                                .setLabel(subtitle.releaseName ?: subtitle.name ?: name)
                                .setLanguage(subtitle.lang ?: subtitle.language ?: "Unknown")
                                .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                                .build()
                        ).plus(oldSubtitles)
                    )
                    .setMediaMetadata(fragment.player.mediaMetadata)
                    .build()
                fragment.player.setMediaItem(mediaItem)
                // The stored name uses the same fallback as the label and is then cut to its first
                // word, so a release "Movie.Name WEB" stores "Movie.Name".
                val downloadedSubtitle = subtitle.releaseName ?: subtitle.name ?: name
                AppSetting.SUBTITLE_NAME.set(
                    downloadedSubtitle.substringBefore(" ", downloadedSubtitle)
                )
                fragment.player.seekTo(playerCurrentTime)
                fragment.player.play()
            }

            is SubDlFailed -> {
                Toast.makeText(
                    fragment.requireContext(), "${value.subtitle.name}: ${value.error.message}",
                    Toast.LENGTH_LONG
                ).show()
            }

            is StremioLoaded -> {
                val binding = fragment.binding
                // Stremio results replace the Stremio list held by the settings binding.
                binding.settings.stremioSubtitles = value.subtitles
            }

            is FailedStremioSubtitles -> {}
            StremioCancelled -> {}

            is StremioDownloaded -> {
                val uri = value.uri
                val subtitle = value.subtitle
                val context = fragment.requireContext()
                val name = DateFormatter.getFileName(context, uri) ?: uri.toString()
                val playerCurrentTime = fragment.player.currentPosition
                val existingItem = fragment.player.currentMediaItem
                // Existing subtitles are kept but no longer selected by default
                val oldSubtitles = existingItem?.localConfiguration
                    ?.subtitleConfigurations
                    ?.map { config ->
                        MediaItem.SubtitleConfiguration.Builder(config.uri)
                            .setMimeType(config.mimeType)
                            .setLabel(config.label)
                            .setLanguage(config.language)
                            .setSelectionFlags(0)
                            .build()
                    } ?: emptyList()
                // The label joins the subtitle name with its label, or with the language when
                // the label is blank; the language falls back to "und".
                val mediaItem = MediaItem.Builder()
                    .setUri(fragment.player.currentMediaItem?.localConfiguration?.uri)
                    .setMimeType(fragment.player.currentMediaItem?.localConfiguration?.mimeType)
                    .setSubtitleConfigurations(
                        listOf(
                            MediaItem.SubtitleConfiguration.Builder(uri)
                                .setMimeType(DateFormatter.getMimeType(name))
                                .setLabel("${subtitle.name} · " + if (subtitle.label.isBlank()) subtitle.language else subtitle.label)
                                .setLanguage(if (subtitle.language.isBlank()) "und" else subtitle.language)
                                .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                                .build()
                        ).plus(oldSubtitles)
                    )
                    .setMediaMetadata(fragment.player.mediaMetadata)
                    .build()
                // As in the other download branches, the position captured above is restored after
                // this call.
                fragment.player.setMediaItem(mediaItem)
                // Unlike the other sources, this value is stored as is and not passed through
                // substringBefore.
                val downloadedSubtitle = if (subtitle.label.isBlank()) subtitle.language else subtitle.label
                AppSetting.SUBTITLE_NAME.set(downloadedSubtitle)
                fragment.player.seekTo(playerCurrentTime)
                fragment.player.play()
            }

            is StremioFailed -> {
                // The message uses the subtitle's name rather than a resolved file name.
                Toast.makeText(
                    fragment.requireContext(), "${value.subtitle.name}: ${value.error.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
