/*
 * Checks that the TV settings screen's two export entries write their files into the folder from
 * getBackupDir. Each preference is clicked, and the looper is idled until the latest toast names
 * that file's absolute path. The file must then be non-empty. A movie inserted beforehand must
 * appear in the JSON export.
 */
package com.quavedex.flix.fragments.settings

import android.os.Looper
import androidx.preference.Preference
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Movie
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TvExportTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun tvExportsLibraryAndDatabaseToTheBackupFolder() {
        // The row must exist before the export, for the final check on its id.
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(ctx).movieDao().upsertMovie(Movie(id = "x1", title = "Exported")) }
        val intent = android.content.Intent(ctx, SettingsHost::class.java).putExtra("fragment", SettingsTvFragment::class.java)
        // Hosted by the same SettingsHost activity as the other settings tests.
        val fragment = Robolectric.buildActivity(SettingsHost::class.java, intent).setup().get()
            .supportFragmentManager.findFragmentByTag("settings") as SettingsTvFragment
        for ((key, name) in listOf("export_backup_local" to "quavedex-backup.json", "export_database_local" to "quavedex-database.zip")) {
            val file = File(fragment.getBackupDir(), name)
            fragment.findPreference<Preference>(key)!!.performClick()
            // The expected toast embeds the absolute path of the file for this entry.
            val saved = ctx.getString(R.string.backup_export_saved_to, file.absolutePath)
            val end = System.currentTimeMillis() + 30_000
            // The export completes asynchronously: the looper is idled 50 ms at a time until the
            // matching toast appears, and after 30 seconds the loop fails and reports the last
            // toast.
            while (ShadowToast.getTextOfLatestToast() != saved) {
                check(System.currentTimeMillis() < end) { "no toast for $key: " + ShadowToast.getTextOfLatestToast() }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
            }
            assertTrue(file.length() > 0)
        }
        assertTrue(File(fragment.getBackupDir(), "quavedex-backup.json").readText().contains("\"x1\""))
    }
}
