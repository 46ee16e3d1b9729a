/*
 * Tracks which SoftwareDecoderHelper speed option is flagged selected: markNearestSpeed flags the
 * option closest to the player's speed, and findSelected reads it back with a 1x fallback.
 */
package app.player.settings

import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.abs

class PlaybackSpeedSelector : BaseTrackSelector() {
    fun findSelected() = SoftwareDecoderHelper.options.let { options ->
        options.firstOrNull { it.selected } ?: options.firstOrNull { it.speed == 1f }
        ?: SoftwareDecoderHelper.normal
    }

    fun markNearestSpeed(player: ExoPlayer) {
        // Clearing every flag first keeps at most one option selected.
        for (option in SoftwareDecoderHelper.options) {
            option.selected = false
        }
        val currentSpeed = player.playbackParameters.speed
        val nearest = SoftwareDecoderHelper.options.minByOrNull { abs(currentSpeed - it.speed) }
        nearest?.selected = true
    }
}
