/*
 * Rebuilds the shared TrackStyleHolder.audioTracks list from the player's current audio groups,
 * with one TrackOption per supported track that is not flagged forced, sorted with
 * TrackOptionComparator(13). Tracks without a usable name are labelled with the current media
 * server's tag or by their position in the group.
 */
package app.player.settings

import android.content.res.Resources
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTrackNameProvider
import com.quavedex.flix.utils.mediaServers
import com.quavedex.flix.utils.supportedTracks

class TrackListBuilder : BaseTrackSelector() {
    fun buildTrackOptions(player: ExoPlayer, resources: Resources) {
        // Without a mediaServerId extra no server matches, so the tag below stays null.
        val mediaServerId = player.currentMediaItem?.mediaMetadata?.extras?.getString("mediaServerId")
        // Tag of the current server, taken from "[...]" or else "(...)" in its name
        val mediaServerName = player.playlistMetadata.mediaServers.firstOrNull { it.id == mediaServerId }?.name
            ?.let {
                // For example, "Main [EN]" gives "EN" and "Alt (Dub)" gives "Dub"; a name with
                // neither gives null.
                Regex("\\[(.*?)]").find(it)?.groupValues?.get(1)
                    ?: Regex("\\((.*?)\\)").find(it)?.groupValues?.get(1)
            }

        // Clearing first keeps entries from a previous build from piling up.
        TrackStyleHolder.audioTracks.clear()
        TrackStyleHolder.audioTracks += player.currentTracks.groups.filter {
            it.type == C.TRACK_TYPE_AUDIO
        }.flatMap { audioGroup ->
            audioGroup.supportedTracks.filterNot {
                (it.format.selectionFlags and C.SELECTION_FLAG_FORCED) == C.SELECTION_FLAG_FORCED
            }.map { (index, format) ->
                val trackName = DefaultTrackNameProvider(resources).getTrackName(format)
                val nameFallback = when {
                    // Blank, "und" or "unknown" names fall back; index + 1 makes the label
                    // 1-based, so index 0 gives "Track 1".
                    trackName.isBlank() || trackName.lowercase() == "und" ||
                    trackName.lowercase() == "unknown" -> if (mediaServerName != null) {
                        "Audio $mediaServerName"
                    } else "Track ${index + 1}"
                    else -> trackName
                }
                TrackOption(nameFallback, audioGroup, index)
            }
        }.sortedWith(TrackOptionComparator(13))
    }
}
