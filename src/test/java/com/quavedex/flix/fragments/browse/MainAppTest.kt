package com.quavedex.flix.fragments.browse

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ShowAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.providers.StreamingCommunityProvider
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.panel.PanelStandIn
import stubs.sites.SitesStandIn
import stubs.stremio.StremioStandIn
import stubs.tmdb.TmdbStandIn

/**
 * The main screens as the app opens them: a stored session, the sign-in screen forwarding it to the
 * main activity, the panel's config naming the TMDB and Stremio stand-ins, its provider list the sites' stand-in.
 */
abstract class MainAppTest {
    lateinit var panel: PanelStandIn
    lateinit var tmdb: TmdbStandIn
    lateinit var stremio: StremioStandIn
    lateinit var sites: SitesStandIn
    private var shown: FragmentActivity? = null

    @Before
    fun startStandIns() {
        panel = PanelStandIn.start()
        tmdb = TmdbStandIn.start()
        stremio = StremioStandIn.start()
        sites = SitesStandIn.start()
        panel.configVars["tmdb"] = tmdb.url()
        panel.configVars["stremio"] = stremio.url()
        panel.configVars["sites"] = sites.url()
        AppSetting.PANEL_URL.set(panel.url())
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        ProfileStore.saveProfiles("demo", listOf(Profile("p1", "Me")))
        ProfileStore.selectProfile("demo", "p1")
        ProviderHolder.current = null
        // No provider list yet (the app fetches the panel's at start), and no site address kept from one.
        ProviderHolder.providerCache = JSONObject()
        AppSetting.PROVIDER_CACHE.reset()
        StreamingCommunityProvider.rebuildService()
        // A fresh install: earlier tests' configs (stored or in memory) name stand-ins that are gone.
        val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        (prefs.value as android.content.SharedPreferences).edit().clear().commit()
        for ((name, value) in listOf("cache" to null, "loaded" to false)) {
            RemoteConfigStore::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
    }

    @After
    fun stopStandIns() {
        panel.stop(); tmdb.stop(); stremio.stop(); sites.stop()
    }

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" + (shown?.let { " on " + texts(it.window.decorView) } ?: "") }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Opens the app and waits until the panel's config has selected the TMDB provider. */
    fun openApp(tv: Boolean): FragmentActivity {
        if (tv) AppSetting.APP_LAYOUT.set("tv")
        val app = RuntimeEnvironment.getApplication() as QuaveDexApp
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val intent = shadowOf(app).nextStartedActivity
        val type = if (tv) MainTvActivity::class.java else MainMobileActivity::class.java
        assertEquals(type.name, intent.component?.className)
        val main = Robolectric.buildActivity(type, intent).setup().get().also { shown = it }
        waitFor("the config's provider") { RemoteConfigStore.cached()?.tmdbUrl == tmdb.url() && ProviderHolder.current is TmdbProvider }
        return main
    }

    fun nav(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment).navController

    fun destination(activity: FragmentActivity) = nav(activity).currentDestination?.id

    fun screen(activity: FragmentActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The view [id] of the screen, once the screen shows it. */
    fun <T : View> view(activity: FragmentActivity, id: Int): T {
        waitFor("view ${activity.resources.getResourceEntryName(id)}") { activity.findViewById<T>(id) != null }
        return activity.findViewById(id)
    }

    fun back(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The titles a list of the screen shows (past a header row). */
    fun titles(list: RecyclerView): List<String> {
        val adapter = list.adapter.let { if (it is ConcatAdapter) it.adapters.last() else it } as ShowAdapter
        return adapter.items.map { (it as? Movie)?.title ?: (it as TvShow).title }
    }

    /** Picks the provider [name] on the providers screen, once the panel's list has arrived; home then opens. */
    fun pick(activity: FragmentActivity, name: String) {
        waitFor("the panel's provider list") { Provider.providers.size == 6 }
        nav(activity).navigate(R.id.providers)
        val list = view<RecyclerView>(activity, R.id.rv_providers)
        waitFor("the providers") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_provider_name).text == name }.performClick()
        waitFor("home") { destination(activity) == R.id.home }
    }

    /** The rows of the home list: each row's name with its titles. */
    fun rows(list: RecyclerView): Map<String, List<String>> = (list.adapter as ShowAdapter).items.filterIsInstance<Category>()
        .associate { row -> row.name to row.list.map { (it as? Movie)?.title ?: (it as TvShow).title } }

    /** The texts on screen, depth first. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
