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
 * The PIN dialogs' check of the settings screens, by [selector]: 15 / 16 the admin PIN (mobile / TV; the
 * cases of app.regex.ActionLambda the dialogs were built with), 18 / 19 the content PIN (mobile / TV).
 * Returns null when the PIN is saved or removed, else the error text; a rejected PIN changes nothing.
 */
class PreferenceLambda(
    private val maxAgePreference: ListPreference?,
    private val fragment: PreferenceFragmentCompat,
    private val selector: Int,
) : (String) -> String? {
    override fun invoke(pin: String): String? {
        val admin = selector == 15 || selector == 16
        val setting = if (admin) AppSetting.PARENTAL_CONTROL_ADMIN_PIN else AppSetting.PARENTAL_CONTROL_PIN
        // A blank PIN removes it: the content PIN through the same action as its remove entry.
        if (pin.isBlank()) {
            if (!admin) {
                if (selector == 18) MobilePinPreferenceAction(maxAgePreference, fragment as SettingsMobileFragment).invoke()
                else PinPreferenceAction(maxAgePreference, fragment as SettingsTvFragment).invoke()
                return null
            }
            setting.set("")
            toast(R.string.settings_parental_admin_pin_removed)
        } else if (pin.length < 4) {
            return fragment.getString(R.string.settings_parental_pin_too_short)
        } else {
            setting.set(pin.trim())
            toast(if (admin) R.string.settings_parental_admin_pin_saved else R.string.settings_parental_pin_saved)
            if (!admin) ProviderRefresher.refresh()
        }
        when (fragment) {
            is SettingsMobileFragment -> fragment.refreshParentalState()
            is SettingsTvFragment -> fragment.refreshParentalState()
        }
        return null
    }

    private fun toast(messageRes: Int) =
        Toast.makeText(fragment.requireContext(), fragment.getString(messageRes), Toast.LENGTH_SHORT).show()
}
