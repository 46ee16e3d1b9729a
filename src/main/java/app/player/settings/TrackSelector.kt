/*
 * Builds the video quality choices from the player's current video track groups, with
 * NoTrackOption always first. If a listed track's height equals the saved quality height, that
 * track is pinned through a track selection override, replacing other video overrides.
 */
package app.player.settings

import android.content.res.Resources
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTrackNameProvider
import com.quavedex.flix.utils.AppSetting

class TrackSelector : BaseTrackSelector() {

    /**
     * Returns the first option reporting isSelected, falling back to NoTrackOption.option when
     * none does.
     */
    val selectedQuality: QualityOption
        get() = QualityOption.options.firstOrNull { it.isSelected() } ?: NoTrackOption.option

    /**
     * The shared options list is rebuilt from scratch on every call, so earlier entries never
     * linger.
     */
    fun loadQualityTracks(player: ExoPlayer, resources: Resources) {
        QualityOption.options.clear()
        QualityOption.options += NoTrackOption.option

        val videoGroups = player.currentTracks.groups.filter { group ->
            group.type == C.TRACK_TYPE_VIDEO
        }

        val rawQualities = videoGroups.flatMap { group ->
            (0 until group.length).mapNotNull { index ->
                val format = group.getTrackFormat(index)
                // Tracks carrying the forced selection flag are left out of the choices.
                if ((format.selectionFlags and C.SELECTION_FLAG_FORCED) == 0) {
                    val name = DefaultTrackNameProvider(resources).getTrackName(format)
                    VideoTrackOption(
                        title = name,
                        width = format.width,
                        height = format.height,
                        bitrate = format.bitrate,
                        group = group,
                        index = index,
                        player = player
                    )
                } else null
            }
                // One option per resolution within each group
                .distinctBy { it.width to it.height }
        }

        // Options are sorted by getPixelCount, largest first; since distinctBy works per group,
        // equal resolutions from different groups can both appear.
        val qualityOptions = rawQualities
            .sortedByDescending { it.getPixelCount() }

        QualityOption.options += qualityOptions

        // After sorting, the first option with the saved height wins, so among duplicates the one
        // from the earliest group is taken.
        val availableQuality = QualityOption.options
            .filterIsInstance<VideoTrackOption>()
            .firstOrNull { it.height == AppSetting.QUALITY_HEIGHT.intValue() }

        // With no matching height, the track selection parameters are left untouched.
        if (availableQuality != null) {
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                .setOverrideForType(
                    TrackSelectionOverride(
                        availableQuality.group.mediaTrackGroup, listOf(availableQuality.index)
                    )
                )
                .setForceHighestSupportedBitrate(false)
                .build()
        }
    }
}
