/*
 * Holds helpers shared by both settings fragments. SettingsStore keeps string and boolean values
 * as strings in ProviderHolder.preferences, and the extension functions build the PIN field and
 * the progress view and attach click handlers by preference key.
 */
package com.quavedex.flix.fragments.settings

import android.text.InputType
import android.widget.EditText
import android.widget.ProgressBar
import androidx.preference.Preference
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceFragmentCompat
import com.quavedex.flix.utils.ProviderHolder

/** The settings screens keep their values as text in the app's settings, where AppSetting reads them. */
internal object SettingsStore : PreferenceDataStore() {
    override fun putString(key: String, value: String?) = ProviderHolder.preferences.edit().putString(key, value).apply()
    override fun getString(key: String, defValue: String?): String? = ProviderHolder.preferences.getString(key, defValue)
    override fun putBoolean(key: String, value: Boolean) = putString(key, value.toString())
    /**
     * Booleans are stored as "true" or "false"; any other stored text, such as "1" or "TRUE", or
     * no entry at all, gives defValue.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean = getString(key, null)?.toBooleanStrictOrNull() ?: defValue
}

internal fun PreferenceFragmentCompat.pinField() = EditText(requireContext()).apply {
    // Digits only, masked as a password.
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
}

internal fun PreferenceFragmentCompat.progressView() = ProgressBar(requireContext())

internal fun PreferenceFragmentCompat.onClick(key: String, action: () -> Any?) {
    // The listener returns true, which marks the click as handled; the action's result is ignored.
    findPreference<Preference>(key)?.setOnPreferenceClickListener { action(); true }
}
