/*
 * Starts a backup export behind a progress indicator, picking the title and a JSON or database
 * payload from the variant. Odd variants hand the work to BackupExportCoroutine. Even variants
 * build the payload on the IO dispatcher with BackupDataCoroutine and write it themselves through
 * the content resolver into a subfolder of the public Downloads directory. The fragment supplies
 * the context, strings and progress wrapper. Each inline outcome ends in a long toast: the saved
 * path, no data generated, or a write error.
 */
package app.settings

import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.settings.SettingsTvFragment
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.ErrorMessages

/**
 * The variant packs two choices: its half picks database or JSON, and its parity picks delegation
 * or the inline write below. fileName serves as both the MediaStore display name and the path
 * shown to the user.
 */
class BackupExportStarter(
    private val variant: Int,
    private val fragment: SettingsTvFragment,
    private val fileName: String
) {
    suspend fun run(scope: CoroutineScope) {
        // variants 2 and 3 export the database, 0 and 1 the JSON backup
        val isDb = variant / 2 != 0
        val titleRes = if (isDb) R.string.backup_db_export_title else R.string.backup_export_title
        // Even variants take the inline branch, odd ones delegate. For example, variant 3 gives
        // isDb true and 3 % 2 = 1, so BackupExportCoroutine runs with 1, while variant 2 writes
        // the database zip here.
        val noFragment = variant % 2 == 0
        if (!noFragment) {
            // The delegated coroutine gets 1 for database and 0 for JSON plus the caller's scope,
            // and the return skips the inline path.
            fragment.runWithProgress(titleRes) { BackupExportCoroutine(if (isDb) 1 else 0, fragment, scope, fileName).run() }
            return
        }
        fragment.runWithProgress(titleRes) {
            if (!isDb) {
                // The payload is built off the main thread; a null or blank result shows the
                // not-generated toast instead of creating an entry.
                val json = withContext(Dispatchers.IO) { BackupDataCoroutine(1, fragment).run() as String? }
                if (!(json != null && !json.isBlank())) {
                    ErrorMessages.showToast(fragment, R.string.backup_data_not_generated, fragment.requireContext(), 1)
                } else {
                    try {
                        // The display name, MIME type and relative path tell MediaStore where the
                        // new Downloads entry goes; the saved-to toast reports the same folder.
                        val contentValues = android.content.ContentValues().apply {
                            put(
                                MediaStore.MediaColumns.DISPLAY_NAME,
                                fileName
                            )
                            put(MediaStore.MediaColumns.MIME_TYPE, "application/json")
                            put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_DOWNLOADS + "/QuaveDex"
                            )
                        }
                        // A null URI or stream is turned into an exception so it reaches the same
                        // catch as write failures.
                        val uri = fragment.requireContext().getContentResolver().insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            contentValues
                        ) ?: throw IllegalStateException("Unable to create download entry")

                        val stream =
                            fragment.requireContext().contentResolver.openOutputStream(uri)
                                ?: throw IllegalStateException("Unable to open output stream")

                        // Closing the UTF-8 writer flushes the encoded text before the underlying
                        // stream is released.
                        stream.use { outputStream ->
                            OutputStreamWriter(
                                outputStream,
                                Charsets.UTF_8
                            ).use { writer ->
                                writer.write(json)
                            }
                        }


                        // Duration 1 is the long toast, and the shown path is rebuilt from the
                        // same folder and file name.
                        android.widget.Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(
                                R.string.backup_export_saved_to,
                                "Downloads/QuaveDex/$fileName"
                            ),
                            1
                        ).show()
                    } catch (err: Throwable) {
                        // Any Throwable from insert, open or write lands here, so the user sees
                        // the write-error toast and the cause goes to the log.
                        ErrorMessages.showToast(
                            fragment,
                            R.string.backup_export_error_write,
                            fragment.requireContext(),
                            1
                        )
                        Log.e("BackupExportTV", "Error writing backup to downloads", err)
                    }
                }
            } else {
                // The database payload comes from BackupDataCoroutine with 3 and must be a
                // non-empty byte array.
                val bytes = withContext(Dispatchers.IO) { BackupDataCoroutine(3, fragment).run() as ByteArray? }
                if (!(bytes != null && bytes.isNotEmpty() )) {
                    ErrorMessages.showToast(
                        fragment,
                        R.string.backup_data_not_generated,
                        fragment.requireContext(),
                        1
                    )
                } else {
                    try {
                        // using MediaStore to save file to Downloads folder
                        val contentValues = android.content.ContentValues().apply {
                            put(
                                MediaStore.MediaColumns.DISPLAY_NAME,
                                fileName
                            )
                            // These are the same MediaStore steps as the JSON branch but with the
                            // zip MIME type, and the bytes are written raw with no text encoding.
                            put(MediaStore.MediaColumns.MIME_TYPE, "application/zip")
                            put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_DOWNLOADS + "/QuaveDex"
                            )
                        }
                        val uri = fragment.requireContext().getContentResolver().insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            contentValues
                        ) ?: throw IllegalStateException("Unable to create download entry")

                        val stream =
                            fragment.requireContext().contentResolver.openOutputStream(uri)
                                ?: throw IllegalStateException("Unable to open output stream")

                        stream.use {
                            it.write(bytes)
                        }


                        android.widget.Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(
                                R.string.backup_export_saved_to,
                                "Downloads/QuaveDex/$fileName"
                            ),
                            1
                        ).show()
                    } catch (err: Throwable) {
                        ErrorMessages.showToast(
                            fragment,
                            R.string.backup_export_error_write,
                            fragment.requireContext(),
                            1
                        )
                        Log.e(
                            "BackupExportTV",
                            "Error writing database backup to downloads",
                            err
                        )
                    }
                }
            }
        }
    }
}
