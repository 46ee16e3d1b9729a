/*
 * Moves backup data between the app and a user-chosen document through the content resolver.
 * Exports take data from MobileBackupStatusTask, treat empty data as missing, and write it on the
 * IO dispatcher. Imports read the whole document and hand it to the fragment's backup manager.
 * Failures show a toast and write a log entry.
 */
package app.settings

import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.ui.ErrorMessages
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The mobile backup steps on the document at [uri] that the user picked; each reports its outcome with a toast. */
class MobileBackupFileTask(
    private val fragment: SettingsMobileFragment,
    private val uri: Uri,
) {
    /**
     * This is read on each use, so requireContext throws if the fragment is detached by then.
     */
    private val resolver get() = fragment.requireContext().contentResolver

    private fun toast(text: String) = Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_LONG).show()

    private fun error(messageRes: Int, log: String, t: Throwable) {
        ErrorMessages.showToast(fragment, messageRes, fragment.requireContext(), Toast.LENGTH_LONG)
        Log.e("BackupMobile", log, t)
    }

    /**
     * A blank JSON string counts as no data and gets the same not-generated toast as null.
     */
    suspend fun exportBackup() = export(MobileBackupStatusTask(fragment).exportBackup()?.takeIf { it.isNotBlank() }?.toByteArray())

    suspend fun exportDatabase() = export(MobileBackupStatusTask(fragment).exportDatabase()?.takeIf { it.isNotEmpty() })

    private suspend fun export(data: ByteArray?) {
        if (data == null) {
            ErrorMessages.showToast(fragment, R.string.backup_data_not_generated, fragment.requireContext(), Toast.LENGTH_LONG)
            return
        }
        try {
            // Mode "wt" truncates the document, so a shorter export leaves no old bytes behind. A
            // null stream becomes an exception that the catch below handles.
            withContext(Dispatchers.IO) {
                (resolver.openOutputStream(uri, "wt") ?: throw IllegalStateException("Unable to open output stream")).use { it.write(data) }
            }
            // The file is named by the URI's last path segment, or by the whole URI when it has
            // none.
            toast(fragment.getString(R.string.backup_export_saved_to, uri.lastPathSegment ?: uri.toString()))
        } catch (t: Throwable) {
            error(R.string.backup_export_error_write, "Error writing backup", t)
        }
    }

    suspend fun importBackup() = import(false)

    suspend fun importDatabase() = import(true)

    /** An empty document shows its error and imports nothing; a failed import shows the generic error. */
    private suspend fun import(database: Boolean) {
        try {
            // A null input stream gives an empty array, which then takes the empty-file path.
            val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.readBytes() } } ?: ByteArray(0)
            if (if (database) bytes.isEmpty() else String(bytes).isBlank()) {
                toast(fragment.getString(R.string.backup_import_empty_file))
                return
            }
            val manager = fragment.backupRestoreManager
            val success = if (database) manager.importDatabase(bytes) else manager.importBackup(String(bytes))
            // A false result gives the generic import error; otherwise the success text depends on
            // the kind imported.
            toast(fragment.getString(if (!success) R.string.backup_import_error else if (database) R.string.backup_db_import_success else R.string.backup_import_success))
        } catch (t: Throwable) {
            error(R.string.backup_import_read_error, "Error importing backup", t)
        }
    }
}
