package com.quavedex.flix.fragments.browse

import androidx.preference.Preference
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.utils.HomeCacheStore
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Home's rows from the config's addons: a refreshed config, the rows past the first six, the cache. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : MainAppTest() {
    /** The "cinephile" account's config has two addons: seven rows, the last through TmdbProvider.getHomeMore. */
    private val lastRow = "A to Z — Series"

    @Test
    fun aRefreshedConfigShowsOnHomeAtOnceWithAllItsRows() {
        val main = openApp(false)
        waitFor("the addon's rows") { "Featured" in rows(view(main, R.id.rv_home)) }
        assertFalse(lastRow in rows(view(main, R.id.rv_home)))
        // The panel gives the account another config.
        AuthStore.save("cinephile", "cinephile-pass", System.currentTimeMillis() + 86_400_000L)
        nav(main).navigate(R.id.settings)
        waitFor("the settings") { screen(main) is SettingsMobileFragment }
        (screen(main) as SettingsMobileFragment).findPreference<Preference>("refresh_config")!!.performClick()
        waitFor("the new config") { RemoteConfigStore.cached()?.addons?.size == 2 }
        back(main)
        waitFor("the new config's rows") { lastRow in rows(view(main, R.id.rv_home)) && "Classics" in rows(view(main, R.id.rv_home)) }
    }

    @Test
    fun homeShowsItsCachedRowsFirstAndKeepsThemOnANetworkError() {
        val main = openApp(false)
        waitFor("the addon's rows") { "Featured" in rows(view(main, R.id.rv_home)) }
        // Offline, after a new start (nothing in memory): the addons and TMDB do not answer.
        stremio.stop(); tmdb.stop()
        HomeCacheStore.memory.clear()
        ShadowLog.clear()
        val again = Robolectric.buildActivity(MainMobileActivity::class.java, main.intent).setup().get()
        waitFor("the failed fetch") { ShadowLog.getLogsForTag("HomeViewModel").any { it.msg == "getHome: " } }
        waitFor("the cached rows, kept") { "Featured" in rows(view(again, R.id.rv_home)) }
    }
}
