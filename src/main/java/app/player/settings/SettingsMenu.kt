/*
 * Builds the rows of each page of the player's settings panel and shows them in a RecyclerView of
 * plain TextViews. show() records the page on the view, sets a header from the enum name, rebuilds
 * the rows through rowsOf and refreshes the adapter. Each row's click either opens another page or
 * applies a choice through one of the view's callbacks and then redraws the current page, so the
 * check mark moves to the new selection. rowsOf reads option lists held in companion objects and
 * in servers, so rows reflect them only as of the last show().
 */
package app.player.settings

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.CaptionStyleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.currentStyle

/** One line of the settings panel: its text, whether it is the current choice, and what a click does. */
class SettingsRow(val label: String, val selected: Boolean, val onClick: () -> Unit)

/** The lines of each page of the settings panel, and the list that shows them. */
class SettingsMenu(private val view: PlayerOptionsView, private val list: RecyclerView, private val header: TextView) {
    /** The servers the player may switch to (SERVERS page). */
    var servers: List<Video.Server> = emptyList()
    /**
     * Replaced whole by show(); the adapter reads it on every bind, so a new list must be followed
     * by notifyDataSetChanged.
     */
    var rows: List<SettingsRow> = emptyList()
        private set

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size
        // Every row is a bare TextView built in code, and a single view type serves all rows.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_VERTICAL
                isFocusable = true
                // setPadding takes raw pixels, not dp.
                setPadding(32, 24, 32, 24)
            }
        ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            (holder.itemView as TextView).apply {
                // A selected row gets a check mark and two spaces before its label, and the accent
                // colour instead of white.
                text = if (row.selected) "\u2713  ${row.label}" else row.label
                setTextColor(if (row.selected) Color.parseColor("#F6921E") else Color.WHITE)
                // The listener is set again on every bind, so a recycled view always runs the row
                // that is now at its position.
                setOnClickListener { row.onClick() }
            }
        }
    }

    init {
        list.layoutManager = LinearLayoutManager(view.context)
        // Set up once; later pages only swap rows and notify the adapter.
        list.adapter = adapter
    }

    /** Shows the page [category]. */
    fun show(category: SettingsCategory) {
        // Stored first because pick() redraws from view.currentSettings after a choice.
        view.currentSettings = category
        // For example, CAPTION_TEXT_SIZE becomes "Caption text size".
        header.text = category.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
        rows = rowsOf(category)
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns a lambda, so the page opens when the row is clicked, not while the rows are being
     * built.
     */
    private fun open(category: SettingsCategory) = { show(category) }

    /** A choice: applies [item] through [action], then shows the page again with the new mark. */
    private fun pick(label: String, selected: Boolean, action: (Any?) -> Any?, item: Any?) =
        SettingsRow(label, selected) { action(item); show(view.currentSettings) }

    /**
     * The when has no else branch, so each SettingsCategory needs its own branch here. Choice
     * pages use pick, while menu pages use open or their own lambdas.
     */
    private fun rowsOf(category: SettingsCategory): List<SettingsRow> = when (category) {
        SettingsCategory.MAIN -> listOf(
            SettingsRow("Quality", false, open(SettingsCategory.QUALITY)),
            SettingsRow("Audio", false, open(SettingsCategory.AUDIO)),
            SettingsRow("Subtitles", false, open(SettingsCategory.SUBTITLES)),
            SettingsRow("Speed", false, open(SettingsCategory.SPEED)),
            SettingsRow("Servers", false, open(SettingsCategory.SERVERS)),
            SettingsRow("Extra buffering", false, open(SettingsCategory.EXTRA_BUFFERING)),
            SettingsRow("Software decoder", false, open(SettingsCategory.SOFTWARE_DECODER)),
        )
        // Any quality option that is not a video track is the automatic one and is labelled
        // "Auto".
        SettingsCategory.QUALITY -> QualityOption.options.map {
            val label = if (it is VideoTrackOption) it.title else "Auto"
            pick(label, it.isSelected(), view.onQualitySelected, it)
        }
        // Only TrackOption entries of the shared audio list become rows. A row is marked when its
        // group reports that index as selected.
        SettingsCategory.AUDIO -> TrackStyleHolder.audioTracks.filterIsInstance<TrackOption>().map {
            pick(it.name, it.group.isTrackSelected(it.index), view.onAudioSelected, it)
        }
        // The three provider rows run onSubtitlesClicked, if it is set, before opening their
        // result page.
        SettingsCategory.SUBTITLES -> SubtitleOption.options.map {
            val label = if (it is SubtitleTrack) it.label ?: it.displayName else "Off"
            val selected = it is SubtitleTrack && it.group.isTrackSelected(it.index)
            pick(label, selected, view.onSubtitleSelected, it)
        } + listOf(
            SettingsRow("Caption style", false, open(SettingsCategory.CAPTION_STYLE)),
            SettingsRow("OpenSubtitles", false) { view.onSubtitlesClicked?.onClick(); show(SettingsCategory.OPEN_SUBTITLES) },
            SettingsRow("SubDL", false) { view.onSubtitlesClicked?.onClick(); show(SettingsCategory.SUBDL_SUBTITLES) },
            SettingsRow("Stremio addons", false) { view.onSubtitlesClicked?.onClick(); show(SettingsCategory.STREMIO_SUBTITLES) },
        )
        // Each sub-page name comes from its constant: CAPTION_FONT_COLOR reads "font color".
        SettingsCategory.CAPTION_STYLE -> listOf(
            SettingsCategory.CAPTION_TEXT_SIZE, SettingsCategory.CAPTION_FONT_COLOR, SettingsCategory.CAPTION_FONT_OPACITY,
            SettingsCategory.CAPTION_EDGE_STYLE, SettingsCategory.CAPTION_BACKGROUND_COLOR,
            SettingsCategory.CAPTION_BACKGROUND_OPACITY, SettingsCategory.CAPTION_WINDOW_COLOR,
            SettingsCategory.CAPTION_WINDOW_OPACITY, SettingsCategory.CAPTION_MARGIN,
        ).map { SettingsRow(it.name.removePrefix("CAPTION_").lowercase().replace('_', ' '), false, open(it)) }
        SettingsCategory.CAPTION_TEXT_SIZE -> CaptionTextSize.OPTIONS.map {
            pick(view.resources.getString(it.labelRes), it.isCurrent, view.onTextSizeSelected, it)
        }
        // sameRgb ignores alpha, so a colour stays marked after its opacity is changed on the
        // opacity page.
        SettingsCategory.CAPTION_FONT_COLOR -> COLORS.map { (name, c) ->
            pick(name, sameRgb(currentStyle().foregroundColor, c), view.onFontColorSelected, ForegroundColorChange(c))
        }
        SettingsCategory.CAPTION_BACKGROUND_COLOR -> COLORS.map { (name, c) ->
            pick(name, sameRgb(currentStyle().backgroundColor, c), view.onBackgroundColorSelected, BackgroundColorChange(c))
        }
        SettingsCategory.CAPTION_WINDOW_COLOR -> COLORS.map { (name, c) ->
            pick(name, sameRgb(currentStyle().windowColor, c), view.onWindowColorSelected, WindowColorChange(c))
        }
        // The label truncates and the mark rounds: 0.25 shows "25%" and is marked when the alpha
        // equals round(0.25 × 255) = 64.
        SettingsCategory.CAPTION_FONT_OPACITY -> OPACITIES.map {
            pick("${(it * 100).toInt()}%", Color.alpha(currentStyle().foregroundColor) == Math.round(it * 255), view.onFontOpacitySelected, ForegroundOpacityChange(it))
        }
        SettingsCategory.CAPTION_BACKGROUND_OPACITY -> OPACITIES.map {
            pick("${(it * 100).toInt()}%", Color.alpha(currentStyle().backgroundColor) == Math.round(it * 255), view.onBackgroundOpacitySelected, BackgroundOpacityChange(it))
        }
        SettingsCategory.CAPTION_WINDOW_OPACITY -> OPACITIES.map {
            pick("${(it * 100).toInt()}%", Color.alpha(currentStyle().windowColor) == Math.round(it * 255), view.onWindowOpacitySelected, WindowOpacityChange(it))
        }
        // The mark compares against the edgeType of the current caption style.
        SettingsCategory.CAPTION_EDGE_STYLE -> EDGES.map { (name, type) ->
            pick(name, currentStyle().edgeType == type, view.onEdgeStyleSelected, EdgeTypeChange(type))
        }
        // Values are in dp. With no stored margin, the 24 dp row counts as current.
        SettingsCategory.CAPTION_MARGIN -> listOf(0, 16, 24, 32, 48, 64).map {
            pick("$it dp", (AppSetting.CAPTION_STYLE_MARGIN.intValue() ?: 24) == it, view.onMarginSelected, CaptionMarginChange(it))
        }
        // Result rows are never marked. A null callback becomes a no-op, and the click still
        // redraws the page.
        SettingsCategory.OPEN_SUBTITLES -> OpenSubtitleItem.items.map {
            pick("${it.item.languageName} · ${it.item.subFileName}", false, view.onOpenSubtitleSelected ?: {}, it.item)
        }
        SettingsCategory.SUBDL_SUBTITLES -> SubDLSubtitleItem.items.map {
            // The label falls back from the release name to the name, then to an empty string.
            pick(it.item.releaseName ?: it.item.name ?: "", false, view.onSubDLSubtitleSelected ?: {}, it.item)
        }
        SettingsCategory.STREMIO_SUBTITLES -> StremioSubtitleItem.items.map {
            pick("${it.item.name} · ${it.item.label}", false, view.onStremioSubtitleSelected ?: {}, it.item)
        }
        // For example, 1.25 shows as "1.25×". The mark follows the option's own selected flag.
        SettingsCategory.SPEED -> SoftwareDecoderHelper.options.map {
            pick("${it.speed}×", it.selected, view.onSpeedSelected, it)
        }
        // Server rows are never marked, so switching servers leaves no check on this page.
        SettingsCategory.SERVERS -> servers.map { pick(it.name, false, view.onServerSelected ?: {}, it) }
        SettingsCategory.EXTRA_BUFFERING -> listOf(ExtraBufferingOff, ExtraBufferingOn).map {
            // With nothing stored, the default counts. The On row is marked when on is true, and
            // the Off row when it is false.
            val on = ExtraBufferingOption.stored ?: ExtraBufferingOption.defaultValue
            pick(if (it == ExtraBufferingOn) "On" else "Off", on == (it == ExtraBufferingOn), view.onExtraBufferingSelected, it)
        }
        SettingsCategory.SOFTWARE_DECODER -> listOf(SoftwareDecoderOff, SoftwareDecoderOn).map {
            pick(view.resources.getString(it.titleRes), it.isSelected, view.onSoftwareDecoderSelected, it)
        }
    }

    /**
     * Compares only the low 24 bits: 0x80FFFFFF and Color.WHITE count as the same.
     */
    private fun sameRgb(a: Int, b: Int) = (a and 0xFFFFFF) == (b and 0xFFFFFF)

    companion object {
        val COLORS = listOf("White" to Color.WHITE, "Yellow" to Color.YELLOW, "Green" to Color.GREEN,
            "Cyan" to Color.CYAN, "Red" to Color.RED, "Black" to Color.BLACK)
        // Fractions from 0 to 1. The opacity pages turn them into alpha (0–255) for marks and into
        // percent for labels.
        val OPACITIES = listOf(0f, 0.25f, 0.5f, 0.75f, 1f)
        val EDGES = listOf("None" to CaptionStyleCompat.EDGE_TYPE_NONE, "Outline" to CaptionStyleCompat.EDGE_TYPE_OUTLINE,
            "Drop shadow" to CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, "Raised" to CaptionStyleCompat.EDGE_TYPE_RAISED,
            "Depressed" to CaptionStyleCompat.EDGE_TYPE_DEPRESSED)
    }
}
