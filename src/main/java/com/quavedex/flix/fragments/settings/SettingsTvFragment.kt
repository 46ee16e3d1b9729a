/*
 * Builds the TV settings list from R.xml.settings_tv, with values kept in SettingsStore, and
 * routes parental-control clicks through guarded and the PIN dialog, as the phone screen does.
 * Each export row starts a BackupExportStarter, and import rows go to SettingsActionRunner.
 * Documents picked with jsonPicker or zipPicker are read on the IO dispatcher by importPicked,
 * then imported under runWithProgress, with a Toast for the outcome. importJsonFallback and
 * importZipFallback list files in getBackupDir() instead of using a picker; after each progress
 * dialog closes, a FocusRequester is posted to focusTarget.
 */
package com.quavedex.flix.fragments.settings

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.prefs.PrefValueHandler
import app.settings.ChoiceClickListener
import app.settings.ExtensionFileFilter
import app.settings.FocusRequester
import app.settings.PinDialogShowListener
import app.settings.PinPreferenceAction
import app.settings.RecyclerRefreshObserver
import app.settings.RemoteConfigRefreshTask
import app.settings.SettingsActionRunner
import app.settings.TvBackupImportTask
import app.settings.TvDatabaseImportTask
import app.settings.TvLocalBackupImportTask
import app.settings.UriContentReader
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderRefresher
import com.quavedex.flix.utils.ParentalControl
import app.settings.BackupExportStarter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The settings screen on TV (navigation destination R.id.settings). */
class SettingsTvFragment : PreferenceFragmentCompat() {
    /**
     * Lazy because requireContext() throws before the fragment is attached; the first use creates
     * the manager, and later uses reuse it.
     */
    val backupRestoreManager by lazy { BackupRestoreManager(requireContext()) }

    /** The row that takes the focus back after a dialog. */
    @JvmField var focusTarget: View? = null

    /**
     * Public, and registered at construction as registerForActivityResult requires. A picked
     * document goes to importPicked as a backup; a cancelled pick gives a null Uri and does
     * nothing.
     */
    @JvmField val jsonPicker: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let { importPicked(it, database = false) } }

    /**
     * Like jsonPicker, but the picked document is read and imported as a database.
     */
    @JvmField val zipPicker: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let { importPicked(it, database = true) } }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflating, so the rows' values come from SettingsStore from the start.
        preferenceManager.preferenceDataStore = SettingsStore
        setPreferencesFromResource(R.xml.settings_tv, rootKey)

        // Exports: 0/2 the library / database to Downloads/QuaveDex, 1/3 to the backup folder.
        listOf("export_backup", "export_backup_local", "export_database", "export_database_local").forEachIndexed { variant, key ->
            val name = if (variant < 2) "quavedex-backup.json" else "quavedex-database.zip"
            // variant is the row's index in the list: export_database_local is 3, so it gets
            // quavedex-database.zip. Each click launches its own coroutine and passes that
            // coroutine's scope to the starter's run.
            onClick(key) { lifecycleScope.launch { BackupExportStarter(variant, this@SettingsTvFragment, name).run(this) } }
        }
        onClick("import_backup") { SettingsActionRunner(this, 0).invoke() }
        onClick("import_backup_local") { SettingsActionRunner(this, 1).invoke() }
        onClick("import_database") { SettingsActionRunner(this, 2).invoke() }
        onClick("import_database_local") { SettingsActionRunner(this, 3).invoke() }

        val maxAge = findPreference<ListPreference>("parental_control_max_age")
        onClick("parental_control_pin") { guarded(PinPreferenceAction(this, maxAge)) }
        onClick("parental_control_remove_pin") { guarded(PinPreferenceAction(maxAge, this)) }
        onClick("parental_control_admin_pin") { guarded(SettingsActionRunner(this, 6)) }
        onClick("parental_control_remove_admin_pin") { guarded(SettingsActionRunner(this, 5)) }
        onClick("parental_control_unlock") { guarded(SettingsActionRunner(this, 4), adminOnly = true) }
        // Returning false rejects the change. The value is set only inside the lambda, which
        // guarded runs once the PIN passes (or at once with no PIN), followed by
        // ProviderRefresher.refresh().
        maxAge?.setOnPreferenceChangeListener { _, value -> guarded({ maxAge.value = value as String; ProviderRefresher.refresh() }); false }

        onClick("refresh_cache") {
            lifecycleScope.launch {
                // The toast shows only after refreshCache returns normally.
                backupRestoreManager.refreshCache()
                Toast.makeText(requireContext(), R.string.settings_refresh_cache_success, Toast.LENGTH_SHORT).show()
            }
        }
        onClick("refresh_config") { lifecycleScope.launch { RemoteConfigRefreshTask().run() } }

        // Each key gets a PrefValueHandler built with its own number; a key with no matching row
        // is skipped.
        mapOf("NEW_INTERFACE" to 15, "update_check_enabled" to 14, "server_auto_subtitles_disabled" to 13,
            "autoplay" to 17, "force_extra_buffering" to 18, "autoplay_buffer" to 12,
        ).forEach { (key, kind) -> findPreference<Preference>(key)?.onPreferenceChangeListener = PrefValueHandler(kind) }
        findPreference<EditTextPreference>("autoplay_buffer")?.summaryProvider = PrefValueHandler(12)
        refreshParentalState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done here because listView exists only once the view is created; if the list has no
        // adapter yet, no observer is registered.
        listView.adapter?.registerAdapterDataObserver(RecyclerRefreshObserver(listView, false))
    }

    private fun guarded(action: () -> Any?, adminOnly: Boolean = false) {
        // The same rule as the phone screen: with no guarding PIN, or with adminOnly and a PIN
        // other than the admin one, the action runs at once. Otherwise it runs only after checkPin
        // accepts the entry, and a rejected entry returns the error text to the dialog.
        val pin = ParentalControl.guardingPin()?.takeIf { !adminOnly || it == AppSetting.PARENTAL_CONTROL_ADMIN_PIN }
            ?: run { action(); return }
        showPinDialog(R.string.settings_parental_enter_pin_title, R.string.settings_parental_enter_pin_message, false) {
            ParentalControl.checkPin(pin, it)?.let(::getString) ?: run { action(); null }
        }
    }

    /**
     * Uses the app's external files folder, falling back to internal storage when that is null.
     * mkdirs runs on every call and its result is ignored, so an existing folder is fine.
     */
    fun getBackupDir(): File = File(requireContext().getExternalFilesDir(null) ?: requireContext().filesDir, "backups").apply { mkdirs() }

    suspend fun runWithProgress(@StringRes titleRes: Int, block: suspend () -> Unit) {
        val dialog = AlertDialog.Builder(requireContext()).setTitle(titleRes).setView(progressView()).setCancelable(false).show()
        try {
            block()
        } finally {
            dialog.dismiss()
            // Queued on focusTarget's message queue, so it runs after the dismissal is handled;
            // with no focusTarget, nothing is posted.
            focusTarget?.post(FocusRequester(this, 0))
        }
    }

    fun showPinDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, allowEmpty: Boolean, validator: (String) -> String?) {
        val field = pinField()
        val dialog = AlertDialog.Builder(requireContext()).setTitle(titleRes).setMessage(messageRes).setView(field)
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create()
        dialog.setOnShowListener(PinDialogShowListener(1, dialog, field, this, validator, allowEmpty))
        dialog.show()
    }

    fun refreshParentalState() {
        val hasPin = !AppSetting.PARENTAL_CONTROL_PIN.get().isNullOrBlank()
        findPreference<Preference>("parental_control_pin")?.setSummary(if (hasPin) R.string.settings_parental_pin_set else R.string.settings_parental_pin_not_set)
        findPreference<Preference>("parental_control_remove_pin")?.isEnabled = hasPin
        findPreference<Preference>("parental_control_max_age")?.isEnabled = hasPin
        findPreference<Preference>("parental_control_remove_admin_pin")?.isEnabled = !AppSetting.PARENTAL_CONTROL_ADMIN_PIN.get().isNullOrBlank()
        findPreference<Preference>("parental_control_unlock")?.isEnabled = ParentalControl.isLocked()
    }

    /**
     * The chosen file goes to TvLocalBackupImportTask.importText, while importZipFallback below
     * uses importDatabase and the other filter.
     */
    fun importJsonFallback() = chooseLocal(ExtensionFileFilter(1), R.string.backup_import_title) { TvLocalBackupImportTask(this, it).importText() }

    fun importZipFallback() = chooseLocal(ExtensionFileFilter(0), R.string.backup_db_import_title) { TvLocalBackupImportTask(this, it).importDatabase() }

    /** Lists the backup folder's files that pass [filter]; the one picked is imported by [import]. */
    private fun chooseLocal(filter: java.io.FileFilter, @StringRes titleRes: Int, import: suspend (File) -> Unit) {
        // listFiles gives null when the folder can't be read, and orEmpty turns that into the
        // empty case. Sorting by name keeps the dialog's order stable.
        val files = getBackupDir().listFiles(filter)?.sortedBy { it.name }.orEmpty()
        if (files.isEmpty()) {
            // The message includes the backup folder's path.
            Toast.makeText(requireContext(), getString(R.string.backup_no_local_files, getBackupDir().path), Toast.LENGTH_LONG).show()
            return
        }
        // Each option pairs a file name with a lambda that launches the import in lifecycleScope
        // and returns Unit. The dialog's labels come from the same list, so a row's position
        // matches its option for ChoiceClickListener.
        val options = ArrayList(files.map { file -> Pair(file.name, { lifecycleScope.launch { import(file) }; Unit }) })
        AlertDialog.Builder(requireContext()).setTitle(titleRes)
            .setItems(options.map { it.first }.toTypedArray(), ChoiceClickListener(options, 0)).show()
    }

    /** A picked document: its text or bytes, read on IO; empty shows its error, else the import runs. */
    @Suppress("UNCHECKED_CAST")
    private fun importPicked(uri: Uri, database: Boolean) {
        lifecycleScope.launch {
            try {
                // The reader runs on the IO dispatcher; its last argument is 1 for a database pick
                // and 0 otherwise.
                val data = withContext(Dispatchers.IO, UriContentReader(this@SettingsTvFragment, uri, null, if (database) 1 else 0) as suspend CoroutineScope.() -> Any?)
                // A null result, blank text or zero bytes all count as an empty file and stop
                // here.
                if (data == null || (data is String && data.isBlank()) || (data is ByteArray && data.isEmpty())) {
                    Toast.makeText(requireContext(), R.string.backup_import_empty_file, Toast.LENGTH_LONG).show()
                    return@launch
                }
                runWithProgress(if (database) R.string.backup_db_import_title else R.string.backup_import_title) {
                    // The casts rely on the reader giving a ByteArray for a database and a String
                    // otherwise. The toast follows ok and the kind: a database import with ok =
                    // true shows backup_db_import_success, and ok = false shows
                    // backup_import_error for either kind.
                    val ok = if (database) TvDatabaseImportTask(this@SettingsTvFragment, data as ByteArray).run()
                    else TvBackupImportTask(this@SettingsTvFragment, data as String).run()
                    Toast.makeText(requireContext(), if (!ok) R.string.backup_import_error else if (database) R.string.backup_db_import_success else R.string.backup_import_success, Toast.LENGTH_LONG).show()
                }
            } catch (t: Exception) {
                // Any exception from reading, casting or importing ends here; runWithProgress's
                // finally has already closed the progress dialog.
                Toast.makeText(requireContext(), R.string.backup_import_read_error, Toast.LENGTH_LONG).show()
            }
        }
    }
}
