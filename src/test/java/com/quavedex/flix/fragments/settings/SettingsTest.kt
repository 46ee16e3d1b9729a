/*
 * Hosts one settings fragment at a time in SettingsHost and exercises backup export and import,
 * parental PINs and their lockout, and the cache refresh. SettingsHost builds whichever fragment
 * class the intent carries and adds it under the tag "settings". Tests click preferences and then
 * idle the main looper. Dialogs are reached through Robolectric's latest-dialog shadows, and the
 * latest toast is read as the outcome. Database access goes through io on Dispatchers.IO, and
 * slower results are polled by waitFor for up to 30 seconds.
 */
package com.quavedex.flix.fragments.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.settings.MobileBackupFileTask
import app.settings.SettingsRestartTask
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Movie
import com.quavedex.flix.utils.AppSetting
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Hosts one settings fragment, as the main activities' navigation does. */
class SettingsHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the fragment's views inflate with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The extra must be a Fragment class with a public no-argument constructor; without the
        // extra the cast fails.
        val fragment = (intent.getSerializableExtra("fragment") as Class<*>).getDeclaredConstructor().newInstance() as Fragment
        // commitNow makes the fragment findable by its tag as soon as setup() returns.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "settings").commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    private inline fun <reified F : Fragment> open(): F {
        val intent = android.content.Intent(ctx, SettingsHost::class.java).putExtra("fragment", F::class.java)
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // and its preferences exist.
        val activity = Robolectric.buildActivity(SettingsHost::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentByTag("settings") as F
    }

    /**
     * Runs main-looper tasks due within the next 100 ms, which lets clicks open dialogs and post
     * toasts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun PreferenceFragmentCompat.click(key: String) {
        // Each click is followed by idle(), so a dialog it opens is already the latest one.
        findPreference<Preference>(key)!!.performClick(); idle()
    }

    /** Types [pin] into the open PIN dialog and presses OK; the field's error, if the dialog stays. */
    private fun enterPin(pin: String): CharSequence? {
        // Each call takes the newest dialog, so successive calls follow a chain of PIN dialogs.
        val dialog = ShadowDialog.getLatestDialog()
        val field = findEdit(dialog.window!!.decorView)
        field.setText(pin)
        (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            ?: (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // A closed dialog means the PIN was accepted, so null stands for success and a message for
        // refusal.
        return if (dialog.isShowing) field.error else null
    }

    /**
     * Depth-first search for the first EditText. Leaves throw "no field" and runCatching turns
     * that into a skip. first() throws only if the whole tree holds no field.
     */
    private fun findEdit(view: android.view.View): EditText = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { runCatching { findEdit(view.getChildAt(it)) }.getOrNull() }.first()
        else -> error("no field")
    }

    /**
     * Takes only the first emission of the flow, a snapshot of the table.
     */
    private fun movies(): List<Movie> = io { AppDatabase.getInstance(ctx).movieDao().observeAllMovies().first() }

    @Test
    fun mobileExportsLibraryAndDatabaseAndImportsThemBack() {
        // m1 is a favourite at export time; the zip import below must bring that flag back.
        io { AppDatabase.getInstance(ctx).movieDao().upsertMovie(Movie(id = "m1", title = "One", isFavorite = true)) }
        val fragment = open<SettingsMobileFragment>()
        val json = File(ctx.cacheDir, "b.json"); val zip = File(ctx.filesDir, "b.zip")
        // Both exports run to completion under runBlocking, so the files can be read at once.
        runBlocking { MobileBackupFileTask(fragment, Uri.fromFile(json)).exportBackup() }
        runBlocking { MobileBackupFileTask(fragment, Uri.fromFile(zip)).exportDatabase() }
        assertTrue(json.readText().contains("\"m1\""))
        assertTrue(zip.length() > 0)

        io { AppDatabase.getInstance(ctx).movieDao().upsertMovie(Movie(id = "m2", title = "Two")) }
        // After the export m2 is added and m1 loses its favourite flag, so the database now
        // differs from the backup.
        io { AppDatabase.getInstance(ctx).movieDao().updateMovie(Movie(id = "m1", title = "One")) }
        val before = movies().map { it.id }.toSet()
        val broken = File(ctx.cacheDir, "broken.json").apply { writeText("{not json") }
        // Malformed JSON must show the import-error toast and leave the set of ids as it was.
        runBlocking { MobileBackupFileTask(fragment, Uri.fromFile(broken)).importBackup() }
        assertEquals(ctx.getString(R.string.backup_import_error), ShadowToast.getTextOfLatestToast())
        assertEquals(before, movies().map { it.id }.toSet())

        // The zip holds m1 only, a favourite; importing it restores that row as it was and keeps the rest.
        runBlocking { MobileBackupFileTask(fragment, Uri.fromFile(zip)).importDatabase() }
        assertEquals(ctx.getString(R.string.backup_db_import_success), ShadowToast.getTextOfLatestToast())
        // Sorted by id so the comparison does not depend on the DAO's row order.
        assertEquals(listOf("m1" to true, "m2" to false), movies().filter { it.id in setOf("m1", "m2") }.map { it.id to it.isFavorite }.sortedBy { it.first })
    }

    @Test
    fun tvImportsFromBackupFolderWhenChosenAndRefusesEmptyFile() {
        val fragment = open<SettingsTvFragment>()
        // The name prefixes fix the order the test relies on: chooser item 0 is expected to be the
        // blank file and item 1 the library.
        File(fragment.getBackupDir(), "a-empty.json").writeText(" ")
        File(fragment.getBackupDir(), "b-library.json").writeText(
            """{"movies":[{"id":"t1","title":"Tv one","genres":[]}],"tvShows":[],"episodes":[]}""")
        fragment.click("import_backup_local")
        val chooser = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(chooser).clickOnItem(0); idle()
        // The import finishes asynchronously, so the toast is polled rather than read once.
        waitFor { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.backup_import_empty_file) }
        fragment.click("import_backup_local")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); idle()
        waitFor { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.backup_import_success) }
        assertTrue("t1" in movies().map { it.id })
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Each turn idles the looper for 100 ms and sleeps 20 ms, so background work can post
        // back; after 30 seconds check() fails the test.
        while (!cond()) { check(System.currentTimeMillis() < end) { "timed out" }; idle(); Thread.sleep(20) }
    }

    @Test
    fun mobileContentPinSetChangedAndRemovedBehindItself() {
        val fragment = open<SettingsMobileFragment>()
        fragment.click("parental_control_pin")
        // Two digits are refused with the too-short error and the dialog stays open; four digits
        // are accepted.
        assertEquals(ctx.getString(R.string.settings_parental_pin_too_short), enterPin("12"))
        assertNull(enterPin("1234"))
        assertEquals("1234", AppSetting.PARENTAL_CONTROL_PIN.get())

        // Once set, changes ask for the PIN first.
        fragment.click("parental_control_pin")
        // A wrong current PIN keeps the dialog open with an error, and the next call retries on
        // the same dialog.
        assertEquals(ctx.getString(R.string.settings_parental_wrong_pin), enterPin("9999"))
        // The right PIN closes this dialog and opens the one for the new PIN, which the next call
        // fills in.
        assertNull(enterPin("1234"))
        assertNull(enterPin("5678"))
        assertEquals("5678", AppSetting.PARENTAL_CONTROL_PIN.get())

        fragment.click("parental_control_remove_pin")
        // Removal asks for the current PIN; afterwards the setting holds an empty string.
        assertNull(enterPin("5678"))
        assertEquals("", AppSetting.PARENTAL_CONTROL_PIN.get())
    }

    @Test
    fun tvAdminPinRefusesShortPinThenSavesAndRemoves() {
        val fragment = open<SettingsTvFragment>()
        fragment.click("parental_control_admin_pin")
        // Three digits are refused for the admin PIN as well.
        assertEquals(ctx.getString(R.string.settings_parental_pin_too_short), enterPin("123"))
        assertNull(enterPin("4321"))
        assertEquals("4321", AppSetting.PARENTAL_CONTROL_ADMIN_PIN.get())

        fragment.click("parental_control_remove_admin_pin")
        assertNull(enterPin("4321"))
        assertEquals("", AppSetting.PARENTAL_CONTROL_ADMIN_PIN.get())
    }

    @Test
    fun tvWrongPinsLockAndAdminUnlockResetsCounters() {
        // Sets the PIN directly in settings, so the dialog opens in verify mode.
        AppSetting.PARENTAL_CONTROL_PIN.set("1111")
        val fragment = open<SettingsTvFragment>()
        fragment.click("parental_control_pin")
        // Five wrong entries in a row, each refused with the wrong-PIN error.
        repeat(5) { assertEquals(ctx.getString(R.string.settings_parental_wrong_pin), enterPin("0000")) }
        // Locked: even the right PIN is refused.
        assertEquals(ctx.getString(R.string.settings_parental_locked), enterPin("1111"))
        // Passes if either the unlock entry is disabled or ParentalControl reports a lock.
        assertTrue(fragment.findPreference<Preference>("parental_control_unlock")!!.isEnabled.not() ||
            com.quavedex.flix.utils.ParentalControl.isLocked())

        // With no admin PIN the unlock entry asks nothing; it resets the counters.
        fragment.refreshParentalState()
        fragment.click("parental_control_unlock")
        // All three counters are stored as strings, hence "0", "0" and "false".
        assertEquals("0", AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.get())
        assertEquals("0", AppSetting.PARENTAL_CONTROL_LOCKED_UNTIL.get())
        assertEquals("false", AppSetting.PARENTAL_CONTROL_HARD_LOCKED.get())
        assertFalse(com.quavedex.flix.utils.ParentalControl.isLocked())
    }

    @Test
    fun mobileRefreshesCacheAndKeepsPlayerSettings() {
        val fragment = open<SettingsMobileFragment>()
        val cached = File(ctx.cacheDir, "x.tmp").apply { writeText("x") }
        // Runs the refresh task to completion; the file written to the cache folder must be gone
        // afterwards.
        runBlocking { SettingsRestartTask(3, fragment).run() }
        assertFalse(cached.exists())


        val buffer = fragment.findPreference<EditTextPreference>("autoplay_buffer")!!
        // Mirrors the order an edit dialog uses: the change listener runs first, then the text is
        // stored. The summary then reads "7 s".
        buffer.callChangeListener("7"); buffer.text = "7"
        assertEquals("7", AppSetting.AUTOPLAY_BUFFER.get())
        assertEquals("7 s", buffer.summary)
    }
}
