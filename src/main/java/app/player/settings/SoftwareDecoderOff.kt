/*
 * Off choice for the software decoder setting; its title and selection follow the shared forced
 * flag, where null means no forced choice.
 */
package app.player.settings

import bitsapk.quavedex.mymedia.R

object SoftwareDecoderOff : SoftwareDecoderOption() {
    override val titleRes: Int
        get() = when (forced) {
            null -> R.string.player_settings_software_decoder_auto_off
            false -> R.string.player_settings_software_decoder_off
            true -> R.string.player_settings_software_decoder_off
        }

    /**
     * Selected when forced is null or false.
     */
    override val isSelected get() = !(forced ?: false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoftwareDecoderOff) return false
        return true
    }

    /**
     * A fixed hash fits equality that depends only on the type.
     */
    override fun hashCode(): Int = -614012721

    override fun toString(): String = "Off"
}
