package app.settings

import com.quavedex.flix.fragments.settings.SettingsTvFragment

class TvDatabaseImportTask(
    private val fragment: SettingsTvFragment,
    private val bytes: ByteArray,
) {
    /** The manager's result; exceptions from importDatabase reach the caller. */
    suspend fun run(): Boolean = fragment.backupRestoreManager.importDatabase(bytes)
}
