/*
 * Exercises profile selection and editing through the activities. openPicker starts the main
 * activity without a chosen profile, checks that it finishes and forwards to
 * ProfilePickerActivity, and builds the picker from that intent. Every built controller is kept in
 * started, so a test can stop them all to act out a restart. Tiles are read from the picker's
 * RecyclerView once loading ends, PIN dialogs are filled through the latest AlertDialog, and an
 * editor's result is handed back to the picker by hand. The panel holds the accounts' profiles and
 * logs requests, so tests check both ProfileStore and the panel.
 */
package com.quavedex.flix.activities.profile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileGate
import com.quavedex.flix.profile.ProfilePinUtils
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    private lateinit var panel: PanelStandIn
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp
    /**
     * Every controller built by start, in creation order. Only
     * profilesSyncWithPanelAndComeBackAfterRestart uses it, to stop them all.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun startPanel() {
        panel = PanelStandIn.start()
        AppSetting.PANEL_URL.set(panel.url())
        // Clears the PIN unlocks kept for the session, so a locked profile asks for its PIN again
        // in each test.
        ProfileGate.clearSessionLocks()
    }

    @After
    fun stopPanel() = panel.stop()

    /**
     * Polls for up to 30 seconds, alternating 50 ms of main-looper time with 20 ms of real sleep
     * so background work can post its results.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * A session valid for one day.
     */
    private fun signIn(user: String, pass: String) =
        AuthStore.save(user, pass, System.currentTimeMillis() + 86_400_000L)

    /**
     * The controller is recorded before setup, so it is in started even if setup throws.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    /** The app's path to the picker: the main screen sends there while no profile is chosen. */
    private fun openPicker(): ProfilePickerActivity {
        // Without an active profile, the main activity finishes at once; its forwarded intent is
        // taken from the shadow application.
        assertTrue(start(MainMobileActivity::class.java).isFinishing)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ProfilePickerActivity::class.java.name, intent.component?.className)
        return start(ProfilePickerActivity::class.java, intent)
    }

    private fun tiles(picker: Activity): List<View> {
        val rv = picker.findViewById<RecyclerView>(R.id.rvProfiles)
        val loading = picker.findViewById<View>(R.id.pbPickerLoading)
        // Waits until the loading bar is gone and every adapter item has an attached view, so the
        // returned tiles cover the whole list.
        waitFor("profiles") { loading.visibility == View.GONE && rv.adapter != null && rv.childCount == rv.adapter!!.itemCount }
        return List(rv.childCount) { rv.getChildAt(it) }
    }

    private fun names(picker: Activity) = tiles(picker).map { it.findViewById<TextView>(R.id.tv_profile_name).text.toString() }

    /**
     * indexOf returns -1 for a missing name, which makes the list access throw.
     */
    private fun tile(picker: Activity, name: String) = tiles(picker)[names(picker).indexOf(name)]

    /**
     * Polls because the next activity may only start after background work. Reading
     * nextStartedActivity removes the intent from the queue, so each intent is returned once.
     */
    private fun nextStarted(): Intent {
        var next: Intent? = null
        waitFor("next screen") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    private fun editorFrom(intent: Intent): ProfileEditorActivity {
        assertEquals(ProfileEditorActivity::class.java.name, intent.component?.className)
        return start(ProfileEditorActivity::class.java, intent)
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Idles first so that a dialog posted to the main thread is showing. It then types pin into
     * the dialog's first EditText and presses the positive button, returning the dialog so callers
     * can check whether it stayed open.
     */
    private fun enterPin(pin: String): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        find(dialog.window!!.decorView, EditText::class.java)!!.setText(pin)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun pickerListsProfilesWithAddTileOpensMainAndManageModeEdits() {
        signIn("family", "family-pass")
        val picker = openPicker()
        // The family account's profiles from the panel, followed by the add tile the picker
        // appends.
        assertEquals(listOf("Parents", "Kids", "Add profile"), names(picker))

        // Turns manage mode on: a tap now opens the editor for that profile instead of entering
        // it.
        picker.findViewById<View>(R.id.btnManage).performClick()
        tile(picker, "Kids").performClick()
        assertEquals("fam-kids", nextStarted().getStringExtra(ProfileEditorActivity.EXTRA_EXISTING_ID))

        // A second press turns manage mode off, so the same tap now enters the profile.
        picker.findViewById<View>(R.id.btnManage).performClick()
        tile(picker, "Kids").performClick()
        waitFor("main screen") { picker.isFinishing }
        assertEquals(MainMobileActivity::class.java.name, nextStarted().component?.className)
        assertEquals("fam-kids", ProfileStore.activeProfileId("family"))
        // With an active profile, the main activity no longer finishes on start.
        assertFalse(start(MainMobileActivity::class.java).isFinishing)
        // Choosing the kids profile caps the provider's max age at the kids limit.
        assertEquals(ProfileGate.KIDS_MAX_AGE, ProviderHolder.maxAge)
    }

    @Test
    fun lockedProfileRefusesWrongPinAndOpensWithRightOne() {
        signIn("family", "family-pass")
        val picker = openPicker()
        // Parents is PIN-locked, so the tap opens a PIN dialog instead of the main screen.
        tile(picker, "Parents").performClick()

        // A wrong PIN keeps the dialog open with an error on the field and the picker running.
        val dialog = enterPin("0000")
        assertTrue(dialog.isShowing)
        assertEquals("Wrong PIN", find(dialog.window!!.decorView, EditText::class.java)!!.error.toString())
        assertFalse(picker.isFinishing)

        enterPin("1234")
        waitFor("main screen") { picker.isFinishing }
        assertEquals("fam-parents", ProfileStore.activeProfileId("family"))
        assertFalse(start(MainMobileActivity::class.java).isFinishing)
    }

    /** Hands the editor's result back to the picker that launched it, as Android does when the editor finishes. */
    private fun returnResult(picker: Activity, editor: Activity) {
        // Only meaningful after the editor has finished. Its result code and data are delivered to
        // the picker, with the editor's intent identifying the request.
        assertTrue(editor.isFinishing)
        shadowOf(picker).receiveResult(editor.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun editorSavesOnPanelThenActivatesAndPinProtectedDeleteAsksPin() {
        signIn("demo", "demo-pass")
        val picker = openPicker()
        // The demo account has no profiles, so the picker goes straight to the editor, marked
        // mandatory.
        val create = editorFrom(nextStarted())
        assertTrue(create.intent.getBooleanExtra(ProfileEditorActivity.EXTRA_MANDATORY, false))

        // With an empty name, create is refused and the editor stays open.
        create.findViewById<View>(R.id.btnCreate).performClick()
        assertFalse(create.isFinishing)
        create.findViewById<EditText>(R.id.etProfileName).setText("Alex")
        // The third avatar in the grid; the preview check below expects it to be the fox.
        create.findViewById<RecyclerView>(R.id.rvAvatars).getChildAt(2).performClick()
        // The preview follows the pick.
        assertEquals(R.drawable.avatar_fox, shadowOf(create.findViewById<ImageView>(R.id.ivPreviewAvatar).drawable).createdFromResId)
        create.findViewById<View>(R.id.switchKids).performClick()
        create.findViewById<View>(R.id.switchPin).performClick()
        create.findViewById<EditText>(R.id.etPin).setText("123")
        // A PIN of only three digits is refused with the invalid-PIN error.
        create.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(app.getString(R.string.profile_pin_invalid), create.findViewById<EditText>(R.id.etPin).error.toString())
        create.findViewById<EditText>(R.id.etPin).setText("4321")
        create.findViewById<View>(R.id.btnCreate).performClick()
        // The editor finishes only after the panel has accepted the profile.
        waitFor("save on panel") { create.isFinishing }
        returnResult(picker, create)
        waitFor("main screen") { picker.isFinishing }
        val alex = ProfileStore.cachedProfiles("demo").single()
        // The stored pin is the hash of the account and PIN, not the PIN itself, and the new
        // profile becomes the active one.
        assertEquals(listOf("Alex", "fox", ProfilePinUtils.hash("demo", "4321"), "true", alex.id),
            listOf(alex.name, alex.avatar, alex.pin, alex.isKids.toString(), ProfileStore.activeProfileId("demo")))
        assertEquals(listOf("Alex"), panel.profileNames("demo"))

        // Deleting a PIN-protected profile asks its PIN: a wrong one is refused.
        ProfileGate.clearSessionLocks()
        val manage = openPicker()
        manage.findViewById<View>(R.id.btnManage).performClick()
        // In manage mode, a locked profile asks for its PIN before its editor opens.
        tile(manage, "Alex").performClick()
        enterPin("4321")
        val edit = editorFrom(nextStarted())
        // Deleting asks for the PIN again; the wrong one below keeps the dialog open.
        edit.findViewById<View>(R.id.btnDelete).performClick()
        val dialog = enterPin("0000")
        assertTrue(dialog.isShowing)
        enterPin("4321")
        returnResult(manage, edit)
        // The deletion must reach the panel and then the local cache.
        waitFor("delete on panel") { panel.profileNames("demo").isEmpty() }
        waitFor("local delete") { ProfileStore.cachedProfiles("demo").isEmpty() }
    }

    @Test
    fun profilesSyncWithPanelAndComeBackAfterRestart() {
        signIn("demo", "demo-pass")
        openPicker()
        val create = editorFrom(nextStarted())
        create.findViewById<EditText>(R.id.etProfileName).setText("Sam")
        create.findViewById<View>(R.id.btnCreate).performClick()
        waitFor("create on panel") { panel.profileNames("demo") == listOf("Sam") }

        // A restart on a device without the local copy: everything stops, the local store is gone.
        started.forEach { it.pause().stop() }
        // Clearing the profiles preferences file removes the local copy, so the names below must
        // come back from the panel.
        app.getSharedPreferences("profiles", 0).edit().clear().commit()
        val picker = openPicker()
        assertEquals(listOf("Sam", "Add profile"), names(picker))

        picker.findViewById<View>(R.id.btnManage).performClick()
        tile(picker, "Sam").performClick()
        val edit = editorFrom(nextStarted())
        edit.findViewById<EditText>(R.id.etProfileName).setText("Sammy")
        // Saving an existing profile is sent to the panel as a rename.
        edit.findViewById<View>(R.id.btnCreate).performClick()
        waitFor("rename on panel") { panel.profileNames("demo") == listOf("Sammy") }

        // In manage mode a long press deletes, after a confirmation.
        assertTrue(tile(picker, "Sam").performLongClick())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("delete on panel") { panel.profileNames("demo").isEmpty() }
        // The panel must have logged the list, create and rename requests during the test.
        assertTrue(panel.requests.containsAll(listOf("userdata profiles", "userdata profile_create", "userdata profile_rename")))
    }

    @Test
    fun pickerKeepsLocalProfilesAndSaveFailsKeepingTheEditorWhenPanelIsDown() {
        signIn("family", "family-pass")
        // A profile that exists only locally, stored before the panel goes down.
        ProfileStore.saveProfiles("family", listOf(Profile("local-1", "Offline")))
        panel.stop()
        val picker = openPicker()
        // With the panel stopped, the picker still lists the local profile.
        assertEquals(listOf("Offline", "Add profile"), names(picker))

        tiles(picker).last().performClick()
        val add = editorFrom(nextStarted())
        add.findViewById<EditText>(R.id.etProfileName).setText("New")
        add.findViewById<View>(R.id.btnCreate).performClick()
        // A failed save shows the create-failed toast, keeps the editor open and re-enables the
        // button so the user can retry.
        waitFor("failure message") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.profile_create_failed) }
        assertFalse(add.isFinishing)
        assertTrue(add.findViewById<View>(R.id.btnCreate).isEnabled)
    }
}
