package app.settings

import com.quavedex.flix.fragments.settings.SettingsTvFragment

/**
 * The TV export's backup data, by kind: 1 the library as JSON text (String?), 3 the database as zip bytes
 * (ByteArray?). Null from the manager is passed on unchanged.
 */
internal class BackupDataCoroutine(
    private val kind: Int,
    private val fragment: SettingsTvFragment,
) {
    suspend fun run(): Any? = when (kind) {
        1 -> fragment.backupRestoreManager.exportBackup()
        else -> fragment.backupRestoreManager.exportDatabase()
    }
}
