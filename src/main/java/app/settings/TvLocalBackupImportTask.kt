/*
 * Shows the fragment's progress UI, titled by a string resource, while a new
 * TvBackupFileImportTask imports the same file either as text or as a database.
 */
package app.settings

import bitsapk.quavedex.mymedia.R

import com.quavedex.flix.fragments.settings.SettingsTvFragment

import java.io.File

class TvLocalBackupImportTask(
    private val fragment: SettingsTvFragment,
    private val file: File,
) {
    suspend fun importText() {
        fragment.runWithProgress(R.string.backup_import_title) {
            TvBackupFileImportTask(fragment, file).importText()
        }
    }

    suspend fun importDatabase() {
        fragment.runWithProgress(R.string.backup_db_import_title) {
            TvBackupFileImportTask(fragment, file).importDatabase()
        }
    }
}
