package com.quavedex.flix.session

import android.os.Looper
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.utils.AppSetting
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
class SessionPingTest {
    private lateinit var panel: PanelStandIn

    @Before
    fun startPanel() {
        panel = PanelStandIn.start()
        AppSetting.PANEL_URL.set(panel.url())
    }

    @After
    fun stopPanel() = panel.stop()

    private fun pings() = panel.requests.count { it == "session ping" }

    /** Lets [seconds] of app time pass, then waits for the pings it sent to reach the panel. */
    private fun pass(seconds: Long, expectedPings: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // A short settle without moving the clock, so that a ping sent too early would show.
        val settle = System.currentTimeMillis() + 300
        val end = settle + 5_000
        // The loop always spends the 300 ms settle, then goes on until the expected count arrives
        // or 5 s more have passed. For example, pass(29, 0) waits out the settle and then fails if
        // any ping came too early.
        while (System.currentTimeMillis() < settle || (pings() < expectedPings && System.currentTimeMillis() < end)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(expectedPings, pings())
    }

    @Test
    fun sessionIsPingedEvery30sOnlyWhileInForeground() {
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        ProfileStore.saveProfiles("demo", listOf(Profile("p1", "Me")))
        ProfileStore.selectProfile("demo", "p1")
        val main = Robolectric.buildActivity(MainMobileActivity::class.java).setup()

        pass(29, 0)
        pass(1, 1)
        pass(30, 2)

        // While stopped, 90 s of clock time is three whole intervals, yet the count must stay at
        // 2.
        main.pause().stop()
        pass(90, 2)
        main.restart().resume()
        pass(30, 3)
        main.pause().stop().destroy()
        pass(90, 3)
    }
}
