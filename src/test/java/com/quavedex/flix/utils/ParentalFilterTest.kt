package com.quavedex.flix.utils

import android.content.SharedPreferences
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfigManager
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.config.UnifiedCatalog
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileGate
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.providers.TmdbProvider.Sort
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.panel.PanelStandIn
import stubs.tmdb.TmdbStandIn

/** The lists as the screens filter them: the settings' maximum age through TMDB's ratings, a Kids profile's cap. */
@RunWith(RobolectricTestRunner::class)
class ParentalFilterTest {
    private lateinit var panel: PanelStandIn
    private lateinit var tmdb: TmdbStandIn

    @Before
    fun start() {
        panel = PanelStandIn.start()
        tmdb = TmdbStandIn.start()
        panel.configVars["tmdb"] = tmdb.url()
        AppSetting.PANEL_URL.set(panel.url())
        // RemoteConfigStore holds its SharedPreferences in a private by-lazy property, so
        // reflection reads the prefs$delegate field that Kotlin generates for it. Reading value
        // creates the preferences if needed, and commit() writes synchronously, so the refresh
        // below starts with nothing stored.
        val prefs = RemoteConfigStore::class.java.getDeclaredField("prefs\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>
        (prefs.value as SharedPreferences).edit().clear().commit()
        ProviderHolder.current = null
        // Reset as well, so the later assertion of 12 can only come from ProfileGate applying the
        // Kids profile.
        ProviderHolder.maxAge = null
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        runBlocking { RemoteConfigManager.refreshAndApply() }
        UnifiedCatalog.ensureSelected()
    }

    @After
    fun stop() {
        panel.stop(); tmdb.stop()
    }

    @Test
    fun maxAgeFromSettingsAndKidsProfileFilterTheLists() = runBlocking {
        val shows = (ProviderHolder.current as TmdbProvider).discoverTvShows(null, Sort.POPULAR, null, null, 1)
        // Titles of another provider are found by title and year.
        val elsewhere = listOf("Moon Garden" to "2016-10-08", "Crossfire Alley" to "2017-05-05")
            .map { (title, released) -> Movie(id = title, title = title, released = released, providerName = "Elsewhere") }

        AppSetting.PARENTAL_CONTROL_MAX_AGE.set(12)
        val allowed = ParentalFilter.filterItems(shows + elsewhere)
        // US ratings ("en"): TV-PG / TV-Y7 / TV-Y / G pass; TV-14, TV-MA, R and the unrated one do not.
        assertEquals(listOf("Orbit Patrol", "Pixel Forest", "Quiet Hours", "Corner Shop", "Tiny Engines", "Moon Garden"),
            allowed.map { (it as? TvShow)?.title ?: (it as Movie).title })
        // Each verdict is kept under its maximum age: the same list with TMDB gone.
        tmdb.stop()
        // With TMDB stopped, a fresh lookup would fail, as the second test shows, so an equal list
        // proves every verdict was reused.
        assertEquals(allowed, ParentalFilter.filterItems(shows + elsewhere))

        ProfileStore.saveProfiles("demo", listOf(Profile("kid", "Kids", isKids = true)))
        ProfileStore.selectProfile("demo", "kid")
        ProfileGate.applyContentRules("demo")
        // The Kids profile leaves the cap at the same 12, so the narrower list below comes from
        // its genre rule, not from a lower age.
        assertEquals(12, ProviderHolder.maxAge)
        // The Kids cap keeps the kids' genres only.
        assertEquals(listOf("Pixel Forest", "Tiny Engines"), ParentalFilter.filterItems(shows).map { (it as TvShow).title })
    }

    @Test
    fun unreachableTmdbFailsTheListInsteadOfPassingIt() {
        AppSetting.PARENTAL_CONTROL_MAX_AGE.set(12)
        tmdb.stop()
        // An id not used in the first test, so nothing checked earlier stands in for the TMDB
        // lookup that has to fail here.
        val movie = Movie(id = "unchecked", title = "Moon Garden", released = "2016-10-08", providerName = "Elsewhere")
        assertThrows(IOException::class.java) { runBlocking { ParentalFilter.filterItems(listOf(movie)) } }
    }
}
