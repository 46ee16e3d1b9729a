/*
 * Checks, under Robolectric, how the remote config is fetched from a local panel server, stored,
 * read again after a simulated restart, and turned into the current provider. Each test starts
 * from an empty RemoteConfigStore and ProviderHolder. The store's preferences are cleared through
 * reflection and its in-memory fields are reset, so state does not leak between tests that share
 * the process. Tests drive the app through its activities or call RemoteConfigManager,
 * RemoteConfigRefreshTask and ProviderRefreshCoroutine directly. They then poll, or await a flow,
 * until the background work lands.
 */
package com.quavedex.flix.config

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.settings.ProviderRefreshCoroutine
import app.settings.RemoteConfigRefreshTask
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.providers.ProviderConfigUrl
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
class RemoteConfigTest {
    /**
     * Each test starts its own panel in start and stops it in stop.
     */
    private lateinit var panel: PanelStandIn
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp

    @Before
    fun start() {
        panel = PanelStandIn.start()
        // This is set before anything fetches, so every config and provider request in the test
        // goes to this panel.
        AppSetting.PANEL_URL.set(panel.url())
        // The store and the holder are process-wide objects: each test starts as a fresh install.
        val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>
        (prefs.value as SharedPreferences).edit().clear().commit()
        // Clearing the preferences alone is not enough, because the store also keeps cache and
        // loaded in memory. newProcess resets both, so the next read falls back to the now-empty
        // preferences.
        newProcess()
        // A provider left over from an earlier test would satisfy the waits on
        // ProviderHolder.current at once.
        ProviderHolder.current = null
        // A profile is already picked, so the profile gate lets the main screen open.
        ProfileStore.selectProfile("demo", ProfileStore.newId())
    }

    @After
    fun stop() = panel.stop()

    /** What a new process sees: nothing in memory, only what the store wrote. */
    private fun newProcess() {
        // The store's static fields are reached by name. If either field is renamed, this throws
        // NoSuchFieldException.
        for ((name, value) in listOf("cache" to null, "loaded" to false)) {
            RemoteConfigStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
    }

    /**
     * Polls cond. Each pass advances the paused main looper by 50 ms so posted UI work runs, then
     * sleeps 20 ms so background threads can progress. It fails with the what label after 30
     * seconds.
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
     * Stores a session for demo that stays valid for one day (86,400,000 ms), for tests that skip
     * the sign-in screen.
     */
    private fun signedIn() = AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)

    @Test
    fun signInFetchesAndStoresConfigAndALaterStartReadsTheStoredCopy() {
        // Signs in through the real form, then builds the main screen from the intent
        // LoginActivity started, because Robolectric does not launch started activities by itself.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etUsername).setText("demo")
        login.findViewById<EditText>(R.id.etPassword).setText("demo-pass")
        login.findViewById<View>(R.id.btnSignIn).performClick()
        waitFor("main screen") { login.isFinishing }
        Robolectric.buildActivity(MainMobileActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitFor("config") { RemoteConfigStore.cached() != null }
        assertEquals("tmdb-demo-key", RemoteConfigStore.cached()!!.tmdbApiKey)
        assertEquals(listOf(DebridAccount("premiumize", "pm-demo-key"), DebridAccount("realdebrid", "rd-demo-key")), RemoteConfigStore.cached()!!.debridAccounts)

        // With the panel stopped and memory reset, only what the store wrote is left. A provider
        // appearing therefore proves the stored copy was read.
        panel.stop()
        newProcess()
        ProviderHolder.current = null
        Robolectric.buildActivity(MainMobileActivity::class.java).setup()
        waitFor("provider from the stored config") { ProviderHolder.current != null }
        // The stored config allows only the tmdb provider, and the names come back lower-case.
        assertEquals(setOf("tmdb"), RemoteConfigStore.allowedProviderNamesLower())
    }

    @Test
    fun answerThatIsNotOkIsRefusedAndTheStoredCopyStays() {
        signedIn()
        // The first refresh stores a good config to compare against.
        runBlocking { RemoteConfigManager.refreshAndApply() }
        val stored = RemoteConfigStore.rawConfigJson

        // The panel now refuses demo. The refresh returns null, and the count of 2 config requests
        // shows it did ask the panel again.
        panel.disabled.add("demo")
        assertNull(runBlocking { RemoteConfigManager.refreshAndApply() })
        assertEquals(2, panel.requests.count { it.startsWith("config") })
        // After a simulated restart, the stored JSON and its key still match the first refresh, so
        // the refused answer overwrote nothing.
        newProcess()
        assertEquals(stored, RemoteConfigStore.rawConfigJson)
        assertEquals("tmdb-demo-key", RemoteConfigStore.cached()?.tmdbApiKey)
    }

    @Test
    fun providerComesFromTheLanguageSettingAndStaysTheSameForEveryCaller() {
        signedIn()
        // The language is set before the main screen opens, and the provider's name carries it, as
        // in TMDb (de).
        AppSetting.PROVIDER_LANGUAGE.set("de")
        Robolectric.buildActivity(MainMobileActivity::class.java).setup()
        waitFor("provider") { ProviderHolder.current != null }
        val provider = ProviderHolder.current
        assertEquals("TMDb (de)", provider!!.name)

        // Neither selecting the catalogue nor a full provider refresh may swap in another
        // instance. assertSame checks identity, not equality.
        UnifiedCatalog.ensureSelected()
        runBlocking { ProviderRefresher.refreshAll() }
        assertSame(provider, ProviderHolder.current)
    }

    @Test
    fun configRefreshAndProviderRefreshReReadAndApply() = runBlocking {
        signedIn()
        panel.configVars["stremio"] = "http://127.0.0.1:1"
        RemoteConfigManager.refreshAndApply()

        panel.configVars["stremio"] = "http://127.0.0.1:2"
        // UNDISPATCHED runs the collector up to its first suspension right away, so it is already
        // subscribed to updates when the task emits. A default start could miss that emission.
        val config = async(start = CoroutineStart.UNDISPATCHED) { RemoteConfigStore.updates.first() }
        RemoteConfigRefreshTask().run()
        // The first addon's url is built from the new stremio base plus /cinemeta/manifest.json.
        assertEquals("http://127.0.0.1:2/cinemeta/manifest.json", withTimeout(5_000) { config.await() }.addons.first().url)

        val reload = async(start = CoroutineStart.UNDISPATCHED) { ProviderRefresher.updates.first() }
        // Runs a provider refresh against the panel's /api/providers. The awaited update shows
        // that the list reached ProviderHolder.providerCache, AppSetting.PROVIDER_CACHE and the
        // current provider.
        ProviderRefreshCoroutine(0, ProviderConfigUrl(panel.url() + "/api/providers")).run()
        withTimeout(5_000) { reload.await() }
        assertEquals("TMDb", ProviderHolder.providerCache.getJSONArray("providers").getJSONObject(0).getString("name"))
        assertTrue(AppSetting.PROVIDER_CACHE.get()!!.contains("TMDb"))
        assertTrue(ProviderHolder.current is TmdbProvider)
    }
}
