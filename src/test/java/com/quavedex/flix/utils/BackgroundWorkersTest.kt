package com.quavedex.flix.utils

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.PanelEndpoints
import com.quavedex.flix.config.RemoteConfigManager
import com.quavedex.flix.database.AniWorldDatabase
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.ProviderConfigUrl
import com.quavedex.flix.providers.ProviderFetcher
import imageloading.ImageLoader
import java.time.Duration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.panel.PanelStandIn
import stubs.sites.SitesStandIn
import stubs.tmdb.TmdbStandIn

/** The workers and the stale-poster refresh against the TMDB stand-in, with the provider the config selects. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkersTest {
    private lateinit var panel: PanelStandIn
    private lateinit var tmdb: TmdbStandIn
    private lateinit var sites: SitesStandIn
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        panel = PanelStandIn.start()
        tmdb = TmdbStandIn.start()
        sites = SitesStandIn.start()
        panel.configVars["tmdb"] = tmdb.url()
        panel.configVars["sites"] = sites.url()
        AppSetting.PANEL_URL.set(panel.url())
        // Cleared, so the later ProviderHolder.current!! only passes if refreshAndApply picks a
        // provider from the config itself.
        ProviderHolder.current = null
        // The third argument lies one day (86,400,000 ms) ahead of now, so the config refresh runs
        // with a login that has not run out.
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        runBlocking { RemoteConfigManager.refreshAndApply() }
    }

    @After
    fun stop() {
        panel.stop(); tmdb.stop(); sites.stop()
    }

    @Test
    fun workersAreRegisteredAndRepairArtwork() {
        val provider = ProviderHolder.current!!
        // Has to run before schedule and getInstance so that both use the synchronous test
        // WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        BackgroundWork.schedule(app)
        val workManager = WorkManager.getInstance(app)
        // The artwork-repair work is unique per provider: its name is ARTWORK_REPAIR, a space,
        // then the provider's name.
        for (name in listOf(BackgroundWork.ANIWORLD_UPDATE, "${BackgroundWork.ARTWORK_REPAIR} ${provider.name}"))
            // single() also fails if more than one work was enqueued under the name.
            assertEquals(name, WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(name).get().single().state)

        // Room refuses the main thread.
        runBlocking(Dispatchers.IO) { repairAndUpdate(provider.name) }
    }

    private suspend fun repairAndUpdate(providerName: String) {
        val library = AppDatabase.getDatabase(app, providerName).tvShowDao()
        library.insert(TvShow(id = "201", title = "Saltwater Station"))
        library.insert(TvShow(id = "999", title = "Unknown to TMDB"))
        val repair = TestListenableWorkerBuilder<ArtworkRepairWorker>(app)
            .setInputData(workDataOf("provider_name" to providerName)).build()
        assertEquals(ListenableWorker.Result.success(), repair.doWork())
        assertEquals(tmdb.url().replace("/3", "/t/p/w500/p201.jpg"), library.getShowById("201")!!.poster)
        assertNull(library.getShowById("999")!!.poster)

        // A cached AniWorld show without a poster gets the one of its page on the site (the panel's list names the site).
        ProviderFetcher.fetch(ProviderConfigUrl(PanelEndpoints.providers!!), false)
        val cache = AniWorldDatabase.getInstance(app).tvShowDao()
        cache.insert(TvShow(id = "kuchen-club", title = "Kuchen-Club"))
        val update = TestListenableWorkerBuilder<AniWorldUpdateTvShowWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), update.doWork())
        assertEquals(sites.url() + "/img/aw-kuchen.png", cache.getShowById("kuchen-club")!!.poster)
    }

    @Test
    fun failingPosterIsRefreshedOnceThroughTheProviderAndLoaded() {
        val movie = runBlocking { ProviderHolder.current!!.getMovie("101") }!!
        val stale = movie.poster!!.replace("p101", "p999")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ImageView(activity)
        activity.setContentView(view)

        ImageLoader.loadWithRefresh(view, stale, Ref.BooleanRef(), null, StaleUrlHandler(view, movie, 2))
        val end = System.currentTimeMillis() + 30_000
        // Polls for up to 30 s, advancing the main looper 50 ms at a time so that the loader's
        // callbacks and the handler's retry are delivered. On timeout, the message lists TMDB's
        // requests.
        while (view.drawable == null) {
            check(System.currentTimeMillis() < end) { "poster never loaded; requests: ${tmdb.requests}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // The stale image is requested once, before the refreshed one. /movie/101 is counted
        // twice: once for getMovie above and once for the refresh.
        assertEquals(listOf("/t/p/w500/p999.jpg", "/t/p/w500/p101.jpg"), tmdb.requests.filter { it.startsWith("/t/p/") })
        assertEquals(2, tmdb.requests.count { it.startsWith("/movie/101?") })
    }
}
