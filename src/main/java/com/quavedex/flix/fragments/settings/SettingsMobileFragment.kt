/*
 * Builds the phone settings list from R.xml.settings_mobile, with values read and written through
 * SettingsStore, and binds each row's click to a handler. Backup and database rows launch document
 * pickers registered at construction, and onPicked passes the picked Uri to one of four
 * MobileBackupTask methods. Parental-control rows run their work through guarded, which first asks
 * for the guarding PIN with showPinDialog when one is set. refreshParentalState syncs the rows'
 * summaries and enabled flags with the stored PINs.
 */
package com.quavedex.flix.fragments.settings

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.prefs.PrefValueHandler
import app.settings.MobileBackupTask
import app.settings.MobileParentalAction
import app.settings.MobilePinPreferenceAction
import app.settings.PinDialogShowListener
import app.settings.ProviderRefreshCoroutine
import app.settings.RemoteConfigRefreshTask
import app.settings.SettingsRestartTask
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderRefresher
import com.quavedex.flix.utils.ParentalControl
import kotlinx.coroutines.launch

/** The settings screen on phones (navigation destination R.id.settings). */
class SettingsMobileFragment : PreferenceFragmentCompat() {
    val backupRestoreManager by lazy { BackupRestoreManager(requireContext()) }

    /**
     * A save-document picker whose MIME type is chosen by json; the string given to launch is the
     * suggested file name. A cancelled picker gives a null Uri, so nothing runs.
     */
    private fun exportLauncher(json: Boolean): ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument(if (json) "application/json" else "application/zip")) { uri ->
            uri?.let { onPicked(MobileBackupTask(this, it), json, true) }
        }

    private fun importLauncher(json: Boolean): ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri?.let { onPicked(MobileBackupTask(this, it), json, false) }
        }

    /**
     * The two flags pick the task method: the database export picker passes json = false and
     * export = true, so exportDatabase runs. The work runs in lifecycleScope, so it is cancelled
     * with the fragment.
     */
    private fun onPicked(task: MobileBackupTask, json: Boolean, export: Boolean) {
        lifecycleScope.launch {
            when {
                json && export -> task.exportBackup()
                json -> task.importBackup()
                export -> task.exportDatabase()
                else -> task.importDatabase()
            }
        }
    }

    /**
     * These are property initializers, so all four launchers are registered while the fragment is
     * constructed; registerForActivityResult has to be called before the fragment is created.
     */
    private val exportJson = exportLauncher(json = true)
    private val importJson = importLauncher(json = true)
    private val exportDb = exportLauncher(json = false)
    private val importDb = importLauncher(json = false)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflating, so the rows' values are read and written through SettingsStore
        // from the start.
        preferenceManager.preferenceDataStore = SettingsStore
        setPreferencesFromResource(R.xml.settings_mobile, rootKey)

        onClick("export_backup") { exportJson.launch("quavedex-backup.json") }
        onClick("import_backup") { importJson.launch(arrayOf("application/json")) }
        onClick("export_database") { exportDb.launch("quavedex-database.zip") }
        onClick("import_database") { importDb.launch(arrayOf("application/zip")) }

        val maxAge = findPreference<ListPreference>("parental_control_max_age")
        onClick("parental_control_pin") { guarded(MobilePinPreferenceAction(this, maxAge)) }
        onClick("parental_control_remove_pin") { guarded(MobilePinPreferenceAction(maxAge, this)) }
        onClick("parental_control_admin_pin") { guarded(MobileParentalAction(this, 1)) }
        onClick("parental_control_remove_admin_pin") { guarded(MobileParentalAction(this, 0)) }
        onClick("parental_control_unlock") { guarded(MobileParentalAction(this, 2), adminOnly = true) }
        // Returning false rejects the change, so the list keeps its old value until guarded runs
        // the lambda. That lambda sets the value itself and then calls
        // ProviderRefresher.refresh(); a PIN that checkPin rejects leaves the age unchanged.
        maxAge?.setOnPreferenceChangeListener { _, value -> guarded({ maxAge.value = value as String; ProviderRefresher.refresh() }); false }

        onClick("refresh_cache") { lifecycleScope.launch { SettingsRestartTask(3, this@SettingsMobileFragment).run() } }
        onClick("rebuild_provider") { lifecycleScope.launch { SettingsRestartTask(0, this@SettingsMobileFragment).run() } }
        onClick("refresh_config") { lifecycleScope.launch { RemoteConfigRefreshTask().run() } }

        // Each key gets its own PrefValueHandler, built with that key's number, as its change
        // listener; a key with no matching row is skipped by the null-safe call.
        mapOf("keep_screen_on_when_paused" to 2, "update_check_enabled" to 3, "server_auto_subtitles_disabled" to 4,
            "NEW_INTERFACE" to 5, "autoplay" to 6, "force_extra_buffering" to 7, "autoplay_buffer" to 9, "player_gestures" to 10,
        ).forEach { (key, kind) -> findPreference<Preference>(key)?.onPreferenceChangeListener = PrefValueHandler(kind) }
        findPreference<EditTextPreference>("autoplay_buffer")?.summaryProvider = PrefValueHandler(9)
        refreshParentalState()
    }

    /** Runs [action] after the guarding PIN (ParentalControl.guardingPin) is entered; at once when none is set. */
    private fun guarded(action: () -> Any?, adminOnly: Boolean = false) {
        // With no guarding PIN, the action runs at once. With adminOnly, only a guarding PIN equal
        // to AppSetting.PARENTAL_CONTROL_ADMIN_PIN leads to the dialog; any other makes takeIf
        // give null, and the action again runs at once.
        val pin = ParentalControl.guardingPin()?.takeIf { !adminOnly || it == AppSetting.PARENTAL_CONTROL_ADMIN_PIN }
            ?: run { action(); return }
        showPinDialog(R.string.settings_parental_enter_pin_title, R.string.settings_parental_enter_pin_message, false) {
            // For a rejected entry, checkPin gives a string resource and the validator returns its
            // text; when checkPin gives null, the action runs and the validator returns null.
            ParentalControl.checkPin(pin, it)?.let(::getString) ?: run { action(); null }
        }
    }

    /**
     * Shows a progress dialog that can't be cancelled while block runs; the finally closes it
     * whether block returns, throws or is cancelled.
     */
    suspend fun runWithProgress(@StringRes titleRes: Int, block: suspend () -> Unit) {
        val dialog = AlertDialog.Builder(requireContext()).setTitle(titleRes).setView(progressView()).setCancelable(false).show()
        try {
            block()
        } finally {
            dialog.dismiss()
        }
    }

    /**
     * The buttons get null listeners. The dialog, its number field and the validator go to
     * PinDialogShowListener, which is attached before show() so it is in place when the dialog
     * appears.
     */
    fun showPinDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, allowEmpty: Boolean, validator: (String) -> String?) {
        val field = pinField()
        val dialog = AlertDialog.Builder(requireContext()).setTitle(titleRes).setMessage(messageRes).setView(field)
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create()
        dialog.setOnShowListener(PinDialogShowListener(0, dialog, field, this, validator, allowEmpty))
        dialog.show()
    }

    /** Shows whether each PIN is set and whether PIN entry is locked. */
    fun refreshParentalState() {
        // A null or blank stored PIN counts as none. Removing it and choosing the maximum age are
        // enabled only while a PIN is set; the admin-removal row depends on the admin PIN alone.
        val hasPin = !AppSetting.PARENTAL_CONTROL_PIN.get().isNullOrBlank()
        findPreference<Preference>("parental_control_pin")?.setSummary(if (hasPin) R.string.settings_parental_pin_set else R.string.settings_parental_pin_not_set)
        findPreference<Preference>("parental_control_remove_pin")?.isEnabled = hasPin
        findPreference<Preference>("parental_control_max_age")?.isEnabled = hasPin
        findPreference<Preference>("parental_control_remove_admin_pin")?.isEnabled = !AppSetting.PARENTAL_CONTROL_ADMIN_PIN.get().isNullOrBlank()
        findPreference<Preference>("parental_control_unlock")?.isEnabled = ParentalControl.isLocked()
    }
}
