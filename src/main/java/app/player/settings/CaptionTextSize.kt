/*
 * Defines the selectable caption text scales and decides which one matches the scale stored under
 * the CAPTION_TEXT_SIZE preference, falling back to the 1x default when nothing is stored.
 */
package app.player.settings

import androidx.annotation.StringRes
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.utils.prefs

class CaptionTextSize(
    @StringRes override val labelRes: Int,
    val scale: Float
) : CaptionSizeOption {

    companion object {
        val DEFAULT = CaptionTextSize(R.string.player_settings_caption_style_text_size_1, 1f)

        /**
         * Ordered from smallest to largest; the 1x entry is the DEFAULT instance itself.
         */
        val OPTIONS = listOf(
            CaptionTextSize(R.string.player_settings_caption_style_text_size_0_5, .5f),
            CaptionTextSize(R.string.player_settings_caption_style_text_size_0_75, .75f),
            CaptionTextSize(R.string.player_settings_caption_style_text_size_0_8, .8f),
            CaptionTextSize(R.string.player_settings_caption_style_text_size_0_9, .9f),
            DEFAULT,
            CaptionTextSize(R.string.player_settings_caption_style_text_size_1_25, 1.25f),
            CaptionTextSize(R.string.player_settings_caption_style_text_size_1_5, 1.5f),
            CaptionTextSize(R.string.player_settings_caption_style_text_size_2, 2f),
            CaptionTextSize(R.string.player_settings_caption_style_text_size_3, 3f),
        )
    }

    override val isCurrent: Boolean
        get() {
            // The contains check keeps the 0f fallback from ever being compared, so with nothing
            // stored the 1x default counts as current.
            val storedScale = if (prefs.contains("CAPTION_TEXT_SIZE")) {
                prefs.getFloat("CAPTION_TEXT_SIZE", 0f)
            } else null
            // Exact float equality matches when the stored value was written from an option's own
            // scale, as the text size action does.
            return scale == (storedScale ?: DEFAULT.scale)
        }
}
