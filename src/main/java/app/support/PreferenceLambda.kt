package app.support

import android.widget.Toast
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import app.settings.MobilePinPreferenceAction
import app.settings.PinPreferenceAction
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.fragments.settings.SettingsTvFragment
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderRefresher

/**
 * The content PIN dialogs' check of the settings screens, by [selector]: 18 mobile, 19 TV (the admin PIN's
 * are app.regex.AppActionLambda 15 / 16).
 * Returns null when the PIN is saved or removed, else the error text; a rejected PIN changes nothing.
 */
class PreferenceLambda(
    private val maxAgePreference: ListPreference?,
    private val fragment: PreferenceFragmentCompat,
    private val selector: Int,
) : (String) -> String? {
    override fun invoke(pin: String): String? {
        // A blank PIN removes it, through the same action as its remove entry.
        if (pin.isBlank()) {
            if (selector == 18) MobilePinPreferenceAction(maxAgePreference, fragment as SettingsMobileFragment).invoke()
            else PinPreferenceAction(maxAgePreference, fragment as SettingsTvFragment).invoke()
            return null
        } else if (pin.length < 4) {
            return fragment.getString(R.string.settings_parental_pin_too_short)
        }
        AppSetting.PARENTAL_CONTROL_PIN.set(pin.trim())
        toast(R.string.settings_parental_pin_saved)
        ProviderRefresher.refresh()
        when (fragment) {
            is SettingsMobileFragment -> fragment.refreshParentalState()
            is SettingsTvFragment -> fragment.refreshParentalState()
        }
        return null
    }

    private fun toast(messageRes: Int) =
        Toast.makeText(fragment.requireContext(), fragment.getString(messageRes), Toast.LENGTH_SHORT).show()
}
