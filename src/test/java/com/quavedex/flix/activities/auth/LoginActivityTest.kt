package com.quavedex.flix.activities.auth

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.utils.AppSetting
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var panel: PanelStandIn
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp

    @Before
    fun startPanel() {
        panel = PanelStandIn.start()
        AppSetting.PANEL_URL.set(panel.url())
    }

    @After
    fun stopPanel() = panel.stop()

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Thirty-second deadline; past it, check throws IllegalStateException naming what was
        // awaited.
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Runs main-looper tasks due within 50 ms, then sleeps so background work can post its
            // results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Returns right after the click; callers wait for any outcome themselves.
     */
    private fun signIn(user: String, pass: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etUsername).setText(user)
        activity.findViewById<EditText>(R.id.etPassword).setText(pass)
        activity.findViewById<View>(R.id.btnSignIn).performClick()
        return activity
    }

    private fun errorText(activity: LoginActivity) = activity.findViewById<TextView>(R.id.tvError)

    @Test
    fun startShowsSignInScreenMobileByDefaultAndTvOnSetting() {
        val mobile = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertNotNull(mobile.findViewById(R.id.etUsername))
        // The mobile layout has no QR view, while the tv layout below has one.
        assertNull(mobile.findViewById(R.id.ivQr))

        AppSetting.APP_LAYOUT.set("tv")
        val tv = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertNotNull(tv.findViewById(R.id.ivQr))
    }

    @Test
    fun goodAccountOpensMainScreenAndLaterStartSkipsSignIn() {
        val activity = signIn("demo", "demo-pass")
        // A second tap while the first sign-in runs starts no other.
        activity.findViewById<View>(R.id.btnSignIn).performClick()
        waitFor("main screen") { activity.isFinishing }
        assertEquals(MainMobileActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The panel's request log proves the double tap sent one login, not two.
        assertEquals(1, panel.requests.count { it.startsWith("login") })

        // After a good sign-in, a new LoginActivity finishes at once without showing the form and
        // starts the main screen again.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertNull(again.findViewById(R.id.etUsername))
        assertEquals(MainMobileActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun signInErrorsShowWithoutOrFromThePanel() {
        // An empty password is rejected before any login request reaches the panel.
        val empty = signIn("demo", "")
        assertEquals("Enter username and password", errorText(empty).text.toString())
        assertTrue(panel.requests.none { it.startsWith("login") })

        val wrong = signIn("demo", "nope")
        // This message comes from the panel, so it is awaited; the activity stays open.
        waitFor("panel error") { errorText(wrong).text.toString() == "Invalid username or password" }
        assertEquals(View.VISIBLE, errorText(wrong).visibility)
        assertTrue(!wrong.isFinishing)
    }

    @Test
    fun qrPairingShowsCodeAndOpensMainScreenWhenConfirmed() {
        AppSetting.APP_LAYOUT.set("tv")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val qr = activity.findViewById<ImageView>(R.id.ivQr)
        // Waits until the ImageView holds a bitmap before confirming pairing.
        waitFor("QR image") { (qr.drawable as? BitmapDrawable)?.bitmap != null }

        // single() fails unless exactly one pairing token exists; confirming it with other
        // credentials signs the TV in.
        assertTrue(panel.confirmPairing(panel.pairingTokens().single(), "family", "family-pass"))
        waitFor("main screen") { activity.isFinishing }
        assertEquals(MainTvActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun brandingFromPanelReplacesLayoutTexts() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val welcome = activity.findViewById<TextView>(R.id.tvWelcome)
        waitFor("branding") { welcome.text.toString() == "Welcome to QuaveDex" }
        assertEquals("Your films and series, everywhere", activity.findViewById<TextView>(R.id.tvSubtitle).text.toString())
    }
}
