/*
 * Reads a backup file chosen on the TV settings screen and restores it, either as text through
 * TvBackupImportTask or as raw bytes through TvDatabaseImportTask. Both paths read the file and
 * run the import on Dispatchers.IO, then report the outcome with a long toast on the fragment's
 * context. An empty file stops early with its own message, and any Throwable from reading or
 * importing ends in a read-error toast and a log entry.
 */
package app.settings

import android.util.Log
import android.widget.Toast

import bitsapk.quavedex.mymedia.R

import com.quavedex.flix.fragments.settings.SettingsTvFragment

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.ui.ErrorMessages

class TvBackupFileImportTask(
    private val fragment: SettingsTvFragment,
    private val file: File,
) {
    suspend fun importText() {
        try {
            val content: String =
                withContext(Dispatchers.IO) {
                    file.readText()
                }

            // Whitespace-only content counts as empty too, so the import is never attempted on it.
            if (content.isBlank()) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.backup_import_empty_file),
                    Toast.LENGTH_LONG,
                ).show()
                return
            }

            // A false result shows the generic import error, while a thrown error skips both
            // toasts and goes to the catch below.
            val success: Boolean =
                withContext(Dispatchers.IO) {
                    TvBackupImportTask(fragment, content).run()
                }

            if (success) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.backup_import_success),
                    Toast.LENGTH_LONG,
                ).show()
            } else {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.backup_import_error),
                    Toast.LENGTH_LONG,
                ).show()
            }
        } catch (t: Throwable) {
            ErrorMessages.showToast(fragment, R.string.backup_import_read_error, fragment.requireContext(), 1)
            Log.e("BackupImportTV", "Error importing local backup file", t)
        }
    }

    suspend fun importDatabase() {
        try {
            val bytes: ByteArray =
                withContext(Dispatchers.IO) {
                    file.readBytes()
                }

            // Unlike the text path, only a zero-length file counts as empty here, and any bytes at
            // all go on to the import.
            if (bytes.isEmpty()) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.backup_import_empty_file),
                    Toast.LENGTH_LONG,
                ).show()
                return
            }

            val success: Boolean =
                withContext(Dispatchers.IO) {
                    TvDatabaseImportTask(fragment, bytes).run()
                }

            // One toast picks its message from the result, and failure shares the text path's
            // error string.
            Toast.makeText(
                fragment.requireContext(),
                if (success) fragment.getString(R.string.backup_db_import_success) else fragment.getString(R.string.backup_import_error),
                Toast.LENGTH_LONG,
            ).show()
        } catch (t: Throwable) {
            ErrorMessages.showToast(fragment, R.string.backup_import_read_error, fragment.requireContext(), 1)
            Log.e("BackupImportTV", "Error importing local database backup file", t)
        }
    }
}
