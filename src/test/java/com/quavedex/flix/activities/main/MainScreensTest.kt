package com.quavedex.flix.activities.main

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.FragmentActivity
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.utils.AppSetting
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.panel.PanelStandIn

/** The main screens as the app opens them: a stored session, then the main activity the sign-in screen forwards to. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    private lateinit var panel: PanelStandIn
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp

    @Before
    fun start() {
        panel = PanelStandIn.start()
        AppSetting.PANEL_URL.set(panel.url())
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        ProfileStore.saveProfiles("demo", listOf(Profile("p1", "Me")))
        ProfileStore.selectProfile("demo", "p1")
    }

    @After
    fun stop() = panel.stop()

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Starts the sign-in screen, which forwards the stored session to the main activity of the layout. */
    private fun openApp(tv: Boolean): FragmentActivity {
        if (tv) AppSetting.APP_LAYOUT.set("tv")
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val intent = shadowOf(app).nextStartedActivity
        val type = if (tv) MainTvActivity::class.java else MainMobileActivity::class.java
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun nav(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment).navController

    private fun destination(activity: FragmentActivity) = nav(activity).currentDestination?.id

    private fun back(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mobileHomeIsTheStartAndBackFromHomeLeaves() {
        val main = openApp(false)
        assertEquals(R.id.home, destination(main))
        back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun tvHomeIsTheStartAndBackFromHomeLeaves() {
        val main = openApp(true)
        assertEquals(R.id.home, destination(main))
        back(main)
        assertTrue(main.isFinishing)
    }
}
