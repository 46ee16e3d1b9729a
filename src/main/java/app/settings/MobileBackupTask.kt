/*
 * Runs each backup or database export and import for the mobile settings screen inside the
 * fragment's runWithProgress, titled by a matching string resource. The file work itself goes to a
 * new MobileBackupFileTask built for the same fragment and Uri, so the Uri given here decides
 * which document every operation reads or writes.
 */
package app.settings

import android.net.Uri

import bitsapk.quavedex.mymedia.R

import com.quavedex.flix.fragments.settings.SettingsMobileFragment

class MobileBackupTask(
    private val fragment: SettingsMobileFragment,
    private val uri: Uri,
) {
    suspend fun exportBackup() {
        fragment.runWithProgress(R.string.backup_export_title) {
            MobileBackupFileTask(fragment, uri).exportBackup()
        }
    }

    suspend fun importBackup() {
        fragment.runWithProgress(R.string.backup_import_title) {
            MobileBackupFileTask(fragment, uri).importBackup()
        }
    }

    suspend fun exportDatabase() {
        fragment.runWithProgress(R.string.backup_db_export_title) {
            MobileBackupFileTask(fragment, uri).exportDatabase()
        }
    }

    suspend fun importDatabase() {
        fragment.runWithProgress(R.string.backup_db_import_title) {
            MobileBackupFileTask(fragment, uri).importDatabase()
        }
    }
}
