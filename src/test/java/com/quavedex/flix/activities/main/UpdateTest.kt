/*
 * Checks the update flow on both main activities. start makes the panel's config carry the update
 * server's settings. open signs in, clears the stored config so the activity fetches it, and
 * records every UpdateResult the MainViewModel emits. The tests wait for the update dialog, press
 * its update button, and compare the recorded results and the downloaded bytes with what the
 * update server serves. The server's failing flag switches its download between an error and the
 * APK, so one dialog can show a failure and then a success.
 */
package com.quavedex.flix.activities.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.support.StartedDownloadingUpdate
import app.support.SuccessCheckingUpdate
import app.support.SuccessDownloadingUpdate
import app.support.UpdateFailedStep
import app.support.UpdateResult
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.utils.AppSetting
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.panel.PanelStandIn
import stubs.update.UpdateStandIn

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private lateinit var panel: PanelStandIn
    private lateinit var update: UpdateStandIn

    @Before
    fun start() {
        panel = PanelStandIn.start()
        update = UpdateStandIn.start()
        // Merged into the panel's config before PANEL_URL points at the panel, so the very first
        // config fetch already offers the update.
        panel.configVars.putAll(update.configVars())
        AppSetting.PANEL_URL.set(panel.url())
    }

    @After
    fun stop() {
        update.stop()
        panel.stop()
    }

    /**
     * Polls for up to 30 seconds. Each round gives the main looper 50 ms of scheduled work plus 20
     * ms of real sleep, so results posted from background threads reach the main thread.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The main screen [type] after a fresh sign-in, with the update results its view model reports. */
    private fun open(type: Class<out AppCompatActivity>): List<UpdateResult> {
        // A session valid for one day.
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        // Selects a freshly made profile id, so the account has an active profile when the main
        // screen starts.
        ProfileStore.selectProfile("demo", ProfileStore.newId())
        // A fresh sign-in: no config stored yet; the main screen fetches it.
        val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        (prefs.value as android.content.SharedPreferences).edit().clear().commit()
        // The in-memory cache and loaded flag are reset too, so no config loaded by an earlier
        // test survives.
        for ((name, value) in listOf("cache" to null, "loaded" to false)) {
            RemoteConfigStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        val activity = Robolectric.buildActivity(type).setup().get()
        // A thread-safe list, because the collector appends from the emitting thread while the
        // test thread reads the list in waitFor.
        val seen = CopyOnWriteArrayList<UpdateResult>()
        // With the activity as owner, this looks up the MainViewModel in that activity's
        // ViewModelStore.
        val events = ViewModelProvider(activity)[MainViewModel::class.java].events
        // Unconfined starts the collector in the current thread and resumes it wherever events
        // emits, so each result is recorded as it is emitted.
        CoroutineScope(Dispatchers.Unconfined).launch { events.collect { seen += it } }
        return seen
    }

    @Test
    fun newerMinVersionShowsDialogAndDownloadReportsFailureThenSavesApk() {
        val seen = open(MainMobileActivity::class.java)
        waitFor("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.9.0", dialog.findViewById<TextView>(R.id.tv_update_new_version).text.toString())

        // With failing set, the download fails. The test expects the failure's message to contain
        // 503 and a toast starting with "Update failed".
        update.failing = true
        dialog.findViewById<View>(R.id.btn_update).performClick()
        waitFor("failed step") { seen.any { it is UpdateFailedStep } }
        assertTrue((seen.last() as UpdateFailedStep).e.message!!.contains("503"))
        waitFor("failure shown") { ShadowToast.getTextOfLatestToast()?.startsWith("Update failed") == true }

        update.failing = false
        // The dialog stays open after the failure, so the same button can be pressed again once
        // failing is cleared.
        dialog.findViewById<View>(R.id.btn_update).performClick()
        waitFor("download") { seen.any { it is SuccessDownloadingUpdate } }
        // The saved file must hold exactly the bytes the server serves as the APK.
        assertArrayEquals(update.apk(), (seen.last() as SuccessDownloadingUpdate).apk.readBytes())
        waitFor("dialog closed") { !dialog.isShowing }
        // SuccessCheckingUpdate entries are dropped because their number is not asserted; every
        // other result must appear in exactly this order.
        assertEquals(listOf(StartedDownloadingUpdate::class, UpdateFailedStep::class, StartedDownloadingUpdate::class,
            SuccessDownloadingUpdate::class), seen.map { it::class }.filter { it != SuccessCheckingUpdate::class })
    }

    @Test
    fun tvDialogDownloadsTheApk() {
        val seen = open(MainTvActivity::class.java)
        waitFor("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The TV dialog uses the same btn_update id as the mobile one.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_update).performClick()
        waitFor("download") { seen.any { it is SuccessDownloadingUpdate } }
        assertArrayEquals(update.apk(), (seen.last() as SuccessDownloadingUpdate).apk.readBytes())
    }
}
