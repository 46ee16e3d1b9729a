/*
 * Passes backup text to the fragment's backupRestoreManager and returns its report of whether the
 * import succeeded.
 */
package app.settings

import com.quavedex.flix.fragments.settings.SettingsTvFragment

class TvBackupImportTask(
    private val fragment: SettingsTvFragment,
    private val content: String,
) {
    suspend fun run(): Boolean = fragment.backupRestoreManager.importBackup(content)
}
