/*
 * Hands backup text and database bytes from the fragment's backupRestoreManager to callers,
 * passing a null result straight through.
 */
package app.settings

import com.quavedex.flix.fragments.settings.SettingsMobileFragment

class MobileBackupStatusTask(
    private val fragment: SettingsMobileFragment,
) {
    suspend fun exportBackup(): String? = fragment.backupRestoreManager.exportBackup()

    suspend fun exportDatabase(): ByteArray? = fragment.backupRestoreManager.exportDatabase()
}
