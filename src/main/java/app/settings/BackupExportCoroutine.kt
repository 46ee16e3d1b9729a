package app.settings

import android.util.Log
import android.widget.Toast
import app.ui.ErrorMessages
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.settings.SettingsTvFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Local backup export: generates the backup data in the background, writes it
 * to [fileName] under the fragment's backup directory and reports the result
 * with a toast. Mode 0 exports the JSON backup as text, mode 1 the database
 * backup as bytes.
 *
 * The content arrives as `data`: a `String` for mode 0, a `ByteArray` for
 * mode 1; a blank/empty value means generation failed.
 */
internal class BackupExportCoroutine(
    private val kind: Int,
    private val fragment: SettingsTvFragment,
    private val scope: CoroutineScope,
    private val fileName: String,
) {
    suspend fun run() {
        // Mode 0 asks for data kind 1 (text) and mode 1 for kind 3 (bytes). kind is passed on
        // unchanged as MediaServerTask's 0/1, so the data type must match that write mode.
        val dataKind = if (kind == 0) 1 else 3
        val data = withContext(Dispatchers.IO) { BackupDataCoroutine(dataKind, fragment).run() }

        // Null, blank text and empty bytes all count as failed generation, and no file is written.
        if (data == null || (data is String && data.isBlank()) || (data is ByteArray && data.isEmpty())) {
            ErrorMessages.showToast(fragment, R.string.backup_data_not_generated, fragment.requireContext(), 1)
            return
        }

        try {
            // The write runs on IO. A failed write or a non-File result throws here and is caught
            // below.
            val file = withContext(Dispatchers.IO) { MediaServerTask(kind, fragment, fileName, data).run() } as File

            // This runs back on the caller's context after withContext returns, so the toast is
            // shown from there.
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.backup_export_saved_to, file.absolutePath),
                Toast.LENGTH_LONG,
            ).show()
        } catch (t: Throwable) {
            ErrorMessages.showToast(fragment, R.string.backup_export_error_write, fragment.requireContext(), 1)
            Log.e("BackupExportTV", if (kind == 0) "Error writing local backup file" else "Error writing local database backup file", t)
        }
    }
}
