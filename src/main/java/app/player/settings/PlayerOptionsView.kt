/*
 * Holds the player settings menu's shared state and callbacks, and leaves page drawing
 * (displaySettings) and the subtitles click callback to subclasses. Assigning a player fills the
 * playback, quality, audio, subtitle and setting option lists from it and attaches a
 * PlayerListener. Each subtitle result list is copied into its item class's shared items
 * collection, and the page for that list is redrawn only if currentSettings says it is open.
 * Selection actions are PlayerSettingsAction objects bound to this view, each told apart only by
 * its integer index.
 */
package app.player.settings

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.SubtitleView
import callbacks.ClickCallback
import callbacks.FallbackAction
import com.quavedex.flix.utils.AddonSubtitle
import com.quavedex.flix.utils.OpenSubtitles
import com.quavedex.flix.utils.SubDL

abstract class PlayerOptionsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    abstract var onSubtitlesClicked: ClickCallback?
    
    var onLocalSubtitlesClicked: ClickCallback? = null
    var onOpenSubtitleSelected: FallbackAction? = null
    var onStremioSubtitleSelected: FallbackAction? = null
    var onSubDLSubtitleSelected: FallbackAction? = null

    var player: ExoPlayer? = null
        set(value) {
            // The identity check means reassigning the same player neither reloads the lists nor
            // attaches a second PlayerListener; assigning null skips loading and just clears the
            // field.
            if (field === value) return
            // Refresh the option lists from the new player's tracks
            if (value != null) {
                PlaybackOption.setup(value)
                // Besides listing qualities, this call may change the player's video track
                // selection when a track matches the saved quality height.
                QualityOption.trackSelector.loadQualityTracks(value, resources)
                AudioTrackOption.loadTracks(value, resources)
                SubtitleTrackOption.loadTracks(value, resources)
                PlayerSettingOption.setup(value)
            }
            // The listener is added before the field is updated, so it is handed the new player
            // and this view directly.
            value?.addListener(PlayerListener(value, this))
            field = value
        }

    var qualitySelectionListener: FallbackAction? = null
    var onExtraBufferingListener: FallbackAction? = null
    var onSoftwareDecoderListener: FallbackAction? = null
    var onServerSelected: FallbackAction? = null

    var subtitleView: SubtitleView? = null

    var openSubtitles: List<OpenSubtitles.Subtitle> = emptyList()
        set(value) {
            // The item list is cleared and rebuilt on every assignment, even with an equal list;
            // an empty list leaves the page with no items.
            OpenSubtitleItem.items.clear()
            OpenSubtitleItem.items.addAll(value.map { OpenSubtitleItem(it) })
            // The field is stored before showAgain so a redraw triggered here can read the new
            // value.
            field = value
            showAgain(SettingsCategory.OPEN_SUBTITLES)
        }
    var stremioSubtitles: List<AddonSubtitle> = emptyList()
        set(value) {
            StremioSubtitleItem.items.clear()
            StremioSubtitleItem.items.addAll(value.map { StremioSubtitleItem(it) })
            field = value
            showAgain(SettingsCategory.STREMIO_SUBTITLES)
        }
    var subDLSubtitles: List<SubDL.Subtitle> = emptyList()
        set(value) {
            SubDLSubtitleItem.items.clear()
            SubDLSubtitleItem.items.addAll(value.map { SubDLSubtitleItem(it) })
            field = value
            showAgain(SettingsCategory.SUBDL_SUBTITLES)
        }

    /** The page [category] (the subclass's menu). */
    abstract fun displaySettings(category: SettingsCategory)

    /** Results that arrive while their page is open show on it at once. */
    private fun showAgain(page: SettingsCategory) { if (currentSettings == page) displaySettings(page) }

    /**
     * These setters only store the callback, replacing any earlier one; they match assigning the
     * public property directly.
     */
    fun setOnQualitySelectedListener(listener: FallbackAction) {
        qualitySelectionListener = listener
    }

    fun setOnLocalSubtitlesClickedListener(onLocalSubtitlesClicked: ClickCallback) {
        this.onLocalSubtitlesClicked = onLocalSubtitlesClicked
    }

    fun setOnOpenSubtitleSelectedListener(onOpenSubtitleSelected: FallbackAction) {
        this.onOpenSubtitleSelected = onOpenSubtitleSelected
    }

    fun setOnStremioSubtitleSelectedListener(onStremioSubtitleSelected: FallbackAction) {
        this.onStremioSubtitleSelected = onStremioSubtitleSelected
    }

    fun setOnSubDLSubtitleSelectedListener(onSubDLSubtitleSelected: FallbackAction) {
        this.onSubDLSubtitleSelected = onSubDLSubtitleSelected
    }

    fun setOnSoftwareDecoderSelectedListener(listener: FallbackAction) {
        onSoftwareDecoderListener = listener
    }

    fun setOnExtraBufferingSelectedListener(listener: FallbackAction) {
        onExtraBufferingListener = listener
    }

    fun setOnServerSelectedListener(onServerSelected: FallbackAction) {
        this.onServerSelected = onServerSelected
    }

    /**
     * showAgain compares against this value; it starts at MAIN and nothing in this class changes
     * it.
     */
    var currentSettings = SettingsCategory.MAIN

    // The index tells the shared action which setting it handles
    var onQualitySelected: FallbackAction = PlayerSettingsAction(this, 0)
    /**
     * Indices are not in declaration order, and every action is a separate instance sharing this
     * view, so an index alone picks its setting.
     */
    var onAudioSelected: FallbackAction = PlayerSettingsAction(this, 13)
    var onSubtitleSelected: FallbackAction = PlayerSettingsAction(this, 14)
    var onCaptionStyleChanged: FallbackAction = PlayerSettingsAction(this, 15)

    var onMarginSelected: FallbackAction = PlayerSettingsAction(this, 1)
    var onFontColorSelected: FallbackAction = PlayerSettingsAction(this, 2)
    var onTextSizeSelected: FallbackAction = PlayerSettingsAction(this, 3)
    var onFontOpacitySelected: FallbackAction = PlayerSettingsAction(this, 4)
    var onEdgeStyleSelected: FallbackAction = PlayerSettingsAction(this, 5)
    var onBackgroundColorSelected: FallbackAction = PlayerSettingsAction(this, 6)
    var onBackgroundOpacitySelected: FallbackAction = PlayerSettingsAction(this, 7)
    var onWindowColorSelected: FallbackAction = PlayerSettingsAction(this, 8)
    var onWindowOpacitySelected: FallbackAction = PlayerSettingsAction(this, 9)

    var onSpeedSelected: FallbackAction = PlayerSettingsAction(this, 10)
    var onExtraBufferingSelected: FallbackAction = PlayerSettingsAction(this, 11)
    var onSoftwareDecoderSelected: FallbackAction = PlayerSettingsAction(this, 12)
}
