/*
 * Applies one player setting chosen from a menu, where actionId decides which item type invoke
 * expects and what it changes. Quality, audio and subtitle choices rebuild the player's
 * trackSelectionParameters. Caption colour, opacity and edge choices build a new
 * CaptionStyleCompat from currentStyle() with one field replaced and hand it to the owner, while
 * the default branch takes a CaptionStyleCompat, persists each field through AppSetting and
 * restyles the subtitle view. Speed, extra buffering and software decoding update the player or
 * stored flags and notify owner listeners. An item of the wrong type for the actionId fails its
 * cast.
 */
package app.player.settings

import callbacks.FallbackAction
import android.graphics.Color
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.ui.CaptionStyleCompat
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.currentStyle
import com.quavedex.flix.utils.prefs
import com.quavedex.flix.utils.toPixels
import com.quavedex.flix.utils.withAlpha
import kotlin.math.roundToInt

/**
 * Every actionId outside 0 to 14 falls to the caption style branch at the end of invoke.
 */
class PlayerSettingsAction(val owner: PlayerOptionsView, val actionId: Int) : FallbackAction {
    override fun invoke(item: Any?) {
        when (actionId) {
            0 -> {
                // Only NoTrackOption and VideoTrackOption are handled; any other holder throws.
                val track = item as TrackSelectorHolder
                val player = owner.player
                // With no player attached the choice is dropped and the quality listener is not
                // called.
                if (player != null) {
                    if (track is NoTrackOption) {
                        val trackSelectionParameters = player.trackSelectionParameters
                        // Auto quality: dropping video overrides and lifting the bitrate cap lets
                        // adaptive selection choose freely again.
                        val updatedParams = trackSelectionParameters.buildUpon()
                            .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                            .setMaxVideoBitrate(Int.MAX_VALUE)
                            .setForceHighestSupportedBitrate(false)
                            .build()
                        player.trackSelectionParameters = updatedParams
                        // A null height records that no fixed quality is chosen.
                        AppSetting.QUALITY_HEIGHT.set(null as Int?)
                    } else if (track is VideoTrackOption) {
                        val trackSelectionParameters = player.trackSelectionParameters
                        // Existing overrides are cleared before the new one is set so only this
                        // track is pinned; index is the track's position inside its group.
                        val updatedParams = trackSelectionParameters.buildUpon()
                            .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                            .setOverrideForType(
                                TrackSelectionOverride(
                                    track.group.mediaTrackGroup,
                                    listOf(track.index)
                                )
                            )
                            .setForceHighestSupportedBitrate(false)
                            .build()
                        player.trackSelectionParameters = updatedParams
                        // The chosen track's height is stored as the quality setting.
                        AppSetting.QUALITY_HEIGHT.set(track.height)
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                    // Runs for both kinds of track, after the new parameters are applied.
                    owner.qualitySelectionListener?.invoke(track)
                }
            }
            1 -> {
                val margin = item as CaptionMarginChange
                val subtitleView = owner.subtitleView
                if (subtitleView != null) {
                    // The margin is stored and then read back, so a null read gives the 24
                    // fallback, which toPixels converts for the bottom padding.
                    AppSetting.CAPTION_STYLE_MARGIN.set(margin.value)
                    subtitleView.setPadding(
                        0, 0, 0,
                        (AppSetting.CAPTION_STYLE_MARGIN.intValue() ?: 24).toPixels(subtitleView.context)
                    )
                }
            }
            2 -> {
                val foregroundColor = item as ForegroundColorChange
                val color = foregroundColor.value
                // Only the RGB of the pick is used and the current foreground alpha is kept, so
                // opacity survives a colour change; e.g. alpha 0x80 with pick 0xFFFF0000 gives
                // 0x80FF0000.
                owner.onCaptionStyleChanged(
                    CaptionStyleCompat(
                        Color.argb(
                            Color.alpha(currentStyle().foregroundColor),
                            Color.red(color), Color.green(color), Color.blue(color)
                        ),
                        currentStyle().backgroundColor,
                        currentStyle().windowColor,
                        currentStyle().edgeType,
                        currentStyle().edgeColor,
                        null
                    )
                )
            }
            3 -> {
                val size = item as CaptionTextSize
                val subView = owner.subtitleView
                if (subView != null) {
                    val scale = size.scale
                    // apply() updates the in-memory preferences at once, so the read just below
                    // already sees the new scale.
                    prefs.edit().putFloat("CAPTION_TEXT_SIZE", scale).apply()
                    val storedScale = if (prefs.contains("CAPTION_TEXT_SIZE")) {
                        prefs.getFloat("CAPTION_TEXT_SIZE", 0f)
                    } else null
                    // 0.0533f is Media3's default caption text fraction, so scale 1 gives the
                    // stock size and 1.5 gives about 0.08 of the view height.
                    subView.setFractionalTextSize(
                        (storedScale ?: CaptionTextSize.DEFAULT.scale) * 0.0533f
                    )
                }
            }
            4 -> {
                val alpha = item as ForegroundOpacityChange
                // The 0..1 opacity becomes an alpha byte; 0.5 gives 127.5, which roundToInt turns
                // into 128.
                owner.onCaptionStyleChanged(
                    CaptionStyleCompat(
                        currentStyle().foregroundColor.withAlpha(
                            (alpha.value * 255).roundToInt()
                        ),
                        currentStyle().backgroundColor,
                        currentStyle().windowColor,
                        currentStyle().edgeType,
                        currentStyle().edgeColor,
                        null
                    )
                )
            }
            5 -> {
                val edgeType = item as EdgeTypeChange
                // Only the edge type changes; colours and edge colour are carried over from
                // currentStyle().
                owner.onCaptionStyleChanged(
                    CaptionStyleCompat(
                        currentStyle().foregroundColor,
                        currentStyle().backgroundColor,
                        currentStyle().windowColor,
                        edgeType.value,
                        currentStyle().edgeColor,
                        null
                    )
                )
            }
            6 -> {
                val bgColor = item as BackgroundColorChange
                val color = bgColor.value
                // As with the foreground, RGB from the pick is combined with the existing
                // background alpha.
                owner.onCaptionStyleChanged(
                    CaptionStyleCompat(
                        currentStyle().foregroundColor,
                        Color.argb(
                            Color.alpha(currentStyle().backgroundColor),
                            Color.red(color), Color.green(color), Color.blue(color)
                        ),
                        currentStyle().windowColor,
                        currentStyle().edgeType,
                        currentStyle().edgeColor,
                        null
                    )
                )
            }
            7 -> {
                val opacity = item as BackgroundOpacityChange
                // Same 0..1 to 0..255 mapping as the foreground opacity, applied to the background
                // colour.
                owner.onCaptionStyleChanged(
                    CaptionStyleCompat(
                        currentStyle().foregroundColor,
                        currentStyle().backgroundColor.withAlpha(
                            (opacity.value * 255).roundToInt()
                        ),
                        currentStyle().windowColor,
                        currentStyle().edgeType,
                        currentStyle().edgeColor,
                        null
                    )
                )
            }
            8 -> {
                val winColor = item as WindowColorChange
                val color = winColor.value
                // RGB from the pick with the current window alpha, as in the other colour
                // branches.
                owner.onCaptionStyleChanged(
                    CaptionStyleCompat(
                        currentStyle().foregroundColor,
                        currentStyle().backgroundColor,
                        Color.argb(
                            Color.alpha(currentStyle().windowColor),
                            Color.red(color), Color.green(color), Color.blue(color)
                        ),
                        currentStyle().edgeType,
                        currentStyle().edgeColor,
                        null
                    )
                )
            }
            9 -> {
                val wOpacity = item as WindowOpacityChange
                // Same alpha mapping as the other opacity branches, applied to the window colour.
                owner.onCaptionStyleChanged(
                    CaptionStyleCompat(
                        currentStyle().foregroundColor,
                        currentStyle().backgroundColor,
                        currentStyle().windowColor.withAlpha(
                            (wOpacity.value * 255).roundToInt()
                        ),
                        currentStyle().edgeType,
                        currentStyle().edgeColor,
                        null
                    )
                )
            }
            10 -> {
                val speed = item as SoftwareDecoderHelper
                val plr = owner.player
                if (plr != null) {
                    // withSpeed keeps the current pitch and replaces only the speed.
                    plr.playbackParameters = plr.playbackParameters.withSpeed(speed.speed)
                }
            }
            11 -> {
                // stored is null whenever the choice equals defaultValue, so only a departure from
                // the default is saved; e.g. with defaultValue false, On stores true and Off
                // stores null.
                val extraBuffering = item as ExtraBufferingOption
                val onExtraBufferingListener: FallbackAction?
                val isOn = extraBuffering is ExtraBufferingOn
                if (extraBuffering is ExtraBufferingOff) {
                    ExtraBufferingOption.stored =
                        if (isOn != ExtraBufferingOption.defaultValue) isOn else null
                    onExtraBufferingListener = owner.onExtraBufferingListener
                } else {
                    // Any option other than On or Off throws here.
                    if (extraBuffering !is ExtraBufferingOn) throw NoWhenBranchMatchedException()
                    ExtraBufferingOption.stored =
                        if (isOn != ExtraBufferingOption.defaultValue) isOn else null
                    onExtraBufferingListener = owner.onExtraBufferingListener
                }
                // The listener gets the chosen state even when stored was cleared to null.
                onExtraBufferingListener?.invoke(isOn)
            }
            12 -> {
                // forced becomes true only for On; choosing Off stores null rather than false,
                // which SoftwareDecoderOff shows with its auto-off title.
                val swDecoder = item as SoftwareDecoderOption
                val isSwDecoderOn: Boolean
                if (swDecoder is SoftwareDecoderOff) {
                    isSwDecoderOn = false
                    SoftwareDecoderOption.forced =
                        if (isSwDecoderOn) isSwDecoderOn else null
                } else {
                    if (swDecoder !is SoftwareDecoderOn) throw NoWhenBranchMatchedException()
                    isSwDecoderOn = true
                    SoftwareDecoderOption.forced =
                        if (isSwDecoderOn) isSwDecoderOn else null
                }
                // The listener receives the chosen on/off state, not the stored forced value.
                owner.onSoftwareDecoderListener?.invoke(isSwDecoderOn)
            }
            13 -> {
                val audioOption = item as TrackStyleHolder
                val player = owner.player
                // A missing player or a holder that is not a TrackOption is ignored; enabling the
                // group's track type lets the override take effect.
                if (player != null && audioOption is TrackOption) {
                    val group = audioOption.group
                    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, listOf(audioOption.index)))
                        .setTrackTypeDisabled(group.type, false)
                        .build()
                }
            }
            14 -> {
                val subtitleOption = item as SubtitleOption
                val player = owner.player
                if (player != null) {
                    if (subtitleOption is SubtitlesOff) {
                        // Clearing text overrides and ignoring every selection flag except forced
                        // means default-flagged subtitles are no longer preferred while forced
                        // ones still count.
                        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                            .setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED.inv())
                            .build()
                        // Resetting the saved name drops the remembered subtitle choice.
                        AppSetting.SUBTITLE_NAME.reset()
                    } else if (subtitleOption is SubtitleTrack) {
                        val group = subtitleOption.group
                        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                            .setOverrideForType(
                                TrackSelectionOverride(
                                    group.mediaTrackGroup,
                                    listOf(subtitleOption.index)
                                )
                            )
                            .setTrackTypeDisabled(group.type, false)
                            .build()
                        // The first word of the label, or of displayName when label is null, is
                        // saved, and a name without a space is saved whole; e.g. "English SDH"
                        // saves "English".
                        val name = subtitleOption.label ?: subtitleOption.displayName
                        AppSetting.SUBTITLE_NAME.set(name.substringBefore(" ", name))
                    }
                }
            }
            else -> {
                // Each field is persisted first, then the view is styled from currentStyle()
                // rather than from the item itself.
                val style = item as CaptionStyleCompat
                val subV = owner.subtitleView
                if (subV != null) {
                    AppSetting.CAPTION_STYLE_FONT_COLOR.set(style.foregroundColor)
                    AppSetting.CAPTION_STYLE_BACKGROUND_COLOR.set(style.backgroundColor)
                    AppSetting.CAPTION_STYLE_WINDOW_COLOR.set(style.windowColor)
                    AppSetting.CAPTION_STYLE_EDGE_TYPE.set(style.edgeType)
                    AppSetting.CAPTION_STYLE_EDGE_COLOR.set(style.edgeColor)
                    subV.setStyle(currentStyle())
                    // Padding is reapplied with the same 24 fallback as the margin action.
                    subV.setPadding(
                        0, 0, 0,
                        (AppSetting.CAPTION_STYLE_MARGIN.intValue() ?: 24).toPixels(subV.context)
                    )
                }
            }
        }
    }
}
