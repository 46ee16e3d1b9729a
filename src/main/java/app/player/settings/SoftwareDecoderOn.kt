/*
 * On choice for the software decoder setting, selected only when forced is true and titled as
 * forced-on in that case.
 */
package app.player.settings

import bitsapk.quavedex.mymedia.R

object SoftwareDecoderOn : SoftwareDecoderOption() {
    override val titleRes: Int
        get() = when (forced) {
            true -> R.string.player_settings_software_decoder_forced_on
            else -> R.string.player_settings_software_decoder_on
        }

    /**
     * A null forced value leaves this unselected, so Off shows as selected.
     */
    override val isSelected get() = forced ?: false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoftwareDecoderOn) return false
        return true
    }

    override fun hashCode(): Int = 257287807

    override fun toString(): String = "On"
}
