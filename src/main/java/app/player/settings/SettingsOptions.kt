/*
 * Holds the option models the settings panel lists. Most lists live in companion objects shared
 * across the app. PlayerListener reloads the quality, audio and subtitle lists on each track
 * change. The speed choices are a fixed list, while software decoding and extra buffering are read
 * from and written to prefs. In prefs, an absent key means "not set" and reads as null, and
 * setting null removes the key. The small *Change classes each wrap one value for the caption
 * style callbacks.
 */
package app.player.settings

import android.content.res.Resources
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTrackNameProvider
import com.quavedex.flix.utils.AddonSubtitle
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.OpenSubtitles
import com.quavedex.flix.utils.SubDL
import com.quavedex.flix.utils.prefs

/** The pages of the player's settings panel (the back key walks up by ordinal). */
enum class SettingsCategory {
    /**
     * Any new page also needs a branch in SettingsMenu.rowsOf, whose when covers these constants
     * without an else.
     */
    MAIN, QUALITY, AUDIO, SUBTITLES, CAPTION_STYLE,
    CAPTION_MARGIN, CAPTION_FONT_COLOR, CAPTION_TEXT_SIZE, CAPTION_FONT_OPACITY, CAPTION_EDGE_STYLE,
    CAPTION_BACKGROUND_COLOR, CAPTION_BACKGROUND_OPACITY, CAPTION_WINDOW_COLOR, CAPTION_WINDOW_OPACITY,
    OPEN_SUBTITLES, SUBDL_SUBTITLES, STREMIO_SUBTITLES,
    SPEED, SERVERS, EXTRA_BUFFERING, SOFTWARE_DECODER,
}

interface CaptionSizeOption {
    val labelRes: Int
    val isCurrent: Boolean
}

open class BaseTrackSelector

open class TrackSelectorHolder

/** One playback speed choice (the name is the decompiler's). */
class SoftwareDecoderHelper(val speed: Float, var selected: Boolean = false) {
    companion object {
        /**
         * Eight fixed speeds from 0.25 to 2, with none selected at first.
         */
        val options = listOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f).map { SoftwareDecoderHelper(it) }
        /**
         * first() throws when nothing matches, so 1f must stay in options.
         */
        val normal get() = options.first { it.speed == 1f }
    }
}

/** Software decoding: forced on (true), off (null: the device decides). Kept in the settings. */
sealed class SoftwareDecoderOption {
    abstract val titleRes: Int
    abstract val isSelected: Boolean

    companion object {
        /**
         * The key is checked first, so a missing key reads as null and the false default is never
         * returned.
         */
        var forced: Boolean?
            get() = if (prefs.contains("SOFTWARE_DECODER")) prefs.getBoolean("SOFTWARE_DECODER", false) else null
            set(value) {
                if (value == null) prefs.edit().remove("SOFTWARE_DECODER").apply()
                else prefs.edit().putBoolean("SOFTWARE_DECODER", value).apply()
            }
    }
}

/** Marks the speed option nearest to the player's speed. */
object PlaybackOption {
    fun setup(player: ExoPlayer) = PlaybackSpeedSelector().markNearestSpeed(player)
}

/** The same marking, run again when the player's settings change. */
object PlayerSettingOption {
    fun setup(player: ExoPlayer) = PlaybackSpeedSelector().markNearestSpeed(player)
}

/** A video quality: automatic ([NoTrackOption]) or one video track ([VideoTrackOption]). */
sealed class QualityOption : TrackSelectorHolder() {
    abstract fun isSelected(): Boolean

    companion object {
        /**
         * Shared, mutable and filled by trackSelector; rowsOf reads it each time the quality page
         * is shown.
         */
        val options: MutableList<QualityOption> = mutableListOf()
        val trackSelector = TrackSelector()
    }
}

class NoTrackOption private constructor() : QualityOption() {
    /**
     * Automatic counts as selected while no quality height is stored.
     */
    override fun isSelected(): Boolean = AppSetting.QUALITY_HEIGHT.intValue() == null

    companion object {
        val option = NoTrackOption()
    }
}

class VideoTrackOption(
    val title: String,
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val group: Tracks.Group,
    val index: Int,
    val player: ExoPlayer,
) : QualityOption() {
    /**
     * For example, 1920×1080 gives 2,073,600 pixels.
     */
    fun getPixelCount(): Int = width * height

    /**
     * True only when the player's override for this track's group lists this index. With no
     * override for the group, it is false.
     */
    override fun isSelected(): Boolean =
        player.trackSelectionParameters.overrides[group.mediaTrackGroup]?.trackIndices?.contains(index) == true
}

/** The audio tracks of the player (TrackListBuilder names them). */
object AudioTrackOption {
    fun loadTracks(player: ExoPlayer, resources: Resources) = TrackListBuilder().buildTrackOptions(player, resources)
}

/** The text tracks of the player, with "off" first. */
object SubtitleTrackOption {
    /**
     * The list is cleared first and then rebuilt: SubtitlesOff, followed by every track of every
     * text group, in order.
     */
    fun loadTracks(player: ExoPlayer, resources: Resources) {
        SubtitleOption.options.clear()
        SubtitleOption.options += SubtitlesOff
        SubtitleOption.options += player.currentTracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }.flatMap { group ->
            (0 until group.length).map { i ->
                val format = group.getTrackFormat(i)
                // The label may be null, so a name from media3's DefaultTrackNameProvider is kept
                // as well.
                SubtitleTrack(group, i, format.label, DefaultTrackNameProvider(resources).getTrackName(format))
            }
        }
    }
}

/** Keeps the option lists in step with the player. */
class PlayerListener(private val player: ExoPlayer, private val view: PlayerOptionsView) : Player.Listener {
    /**
     * Only the shared lists are refreshed here; a page already on screen keeps its old rows until
     * show() runs again.
     */
    override fun onTracksChanged(tracks: Tracks) {
        QualityOption.trackSelector.loadQualityTracks(player, view.resources)
        AudioTrackOption.loadTracks(player, view.resources)
        SubtitleTrackOption.loadTracks(player, view.resources)
    }

    override fun onPlaybackParametersChanged(playbackParameters: androidx.media3.common.PlaybackParameters) {
        PlaybackOption.setup(player)
    }
}

/**
 * The companion lists are what the three subtitle result pages show.
 */
class OpenSubtitleItem(val item: OpenSubtitles.Subtitle) {
    companion object { val items = mutableListOf<OpenSubtitleItem>() }
}

class StremioSubtitleItem(val item: AddonSubtitle) {
    companion object { val items = mutableListOf<StremioSubtitleItem>() }
}

class SubDLSubtitleItem(val item: SubDL.Subtitle) {
    companion object { val items = mutableListOf<SubDLSubtitleItem>() }
}

/**
 * Each class carries one caption value as the item of a pick row.
 */
class CaptionMarginChange(val value: Int)
class ForegroundColorChange(val value: Int)
class EdgeTypeChange(val value: Int)
class BackgroundColorChange(val value: Int)
class WindowColorChange(val value: Int)
class ForegroundOpacityChange(val value: Float)
class BackgroundOpacityChange(val value: Float)
class WindowOpacityChange(val value: Float)

/** A bigger buffer before playback starts; kept in the settings (null: the default). */
sealed class ExtraBufferingOption {
    companion object {
        const val defaultValue = false
        var stored: Boolean?
            get() = if (prefs.contains("EXTRA_BUFFERING")) prefs.getBoolean("EXTRA_BUFFERING", false) else null
            set(value) {
                if (value == null) prefs.edit().remove("EXTRA_BUFFERING").apply()
                else prefs.edit().putBoolean("EXTRA_BUFFERING", value).apply()
            }
    }
}

object ExtraBufferingOn : ExtraBufferingOption()
object ExtraBufferingOff : ExtraBufferingOption()

open class TrackStyleHolder {
    companion object {
        /**
         * It holds TrackStyleHolder items, but rowsOf keeps only the TrackOption entries.
         */
        val audioTracks: MutableList<TrackStyleHolder> = mutableListOf()
    }
}

sealed class SubtitleOption {
    companion object {
        val options: MutableList<SubtitleOption> = mutableListOf()
    }
}

object SubtitlesOff : SubtitleOption()

/**
 * The panel shows label when it is not null, and displayName otherwise.
 */
class SubtitleTrack(val group: Tracks.Group, val index: Int, val label: String?, val displayName: String) : SubtitleOption()
