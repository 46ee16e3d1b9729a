package com.quavedex.flix.utils

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.startup.CacheSizeCheck
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.database.AniWorldDatabase
import com.quavedex.flix.database.SerienStreamDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.panel.PanelStandIn
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartupWorkTest {
    private lateinit var panel: PanelStandIn
    private val app get() = RuntimeEnvironment.getApplication() as QuaveDexApp
    /**
     * Other reports may already sit in this folder, so the WorkManager test only checks that its
     * count does not change.
     */
    private val queue get() = File(app.cacheDir, "crash_queue")

    @Before
    fun startPanel() {
        panel = PanelStandIn.start()
        AppSetting.PANEL_URL.set(panel.url())
    }

    @After
    fun stopPanel() = panel.stop()

    @Test
    fun crashIsQueuedAndUploadedOnNextStartOnlyWhenPanelAccepts() {
        // The handler QuaveDexApp installs (earlier tests' apps chained theirs behind it in this JVM).
        CrashHandler(app, null).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        assertEquals(1, queue.listFiles()!!.size)

        // Long.MAX_VALUE keeps expiry out of play, so only the wrong password makes the panel
        // refuse the upload.
        AuthStore.save("demo", "wrong", Long.MAX_VALUE)
        runBlocking { BackgroundTaskCoroutine(0, app).run() }
        assertEquals("refused upload keeps the report", 1, queue.listFiles()!!.size)

        AuthStore.save("demo", "demo-pass", Long.MAX_VALUE)
        runBlocking { BackgroundTaskCoroutine(0, app).run() }
        assertEquals(0, queue.listFiles()!!.size)
        assertTrue(panel.crashReports.single()["stack"]!!.contains("boom"))
    }

    @Test
    fun providerCachesAreCreatedAtStart() {
        // As in a new process, no cache database is open; the start-up work initializes the AniWorld and SerienStream providers.
        for (db in listOf(AniWorldDatabase::class.java, SerienStreamDatabase::class.java)) {
            // Clears each database class's private static INSTANCE, so the file check below shows
            // that checkCache opened the databases itself.
            db.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        runBlocking { CacheSizeCheck(app, 500).checkCache() }
        assertTrue(app.getDatabasePath("aniworld.db").exists() && app.getDatabasePath("serienstream.db").exists())
    }

    @Test
    fun workManagerStartsAndRegistersTheStartUpWorkWithNoCrash() {
        // Counted first, because earlier tests may have left reports; the check only requires that
        // start-up adds none.
        val queued = queue.listFiles()?.size ?: 0
        runBlocking { CacheSizeCheck(app, 50).checkCache() }
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(BackgroundWork.ANIWORLD_UPDATE).get(30, TimeUnit.SECONDS)
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        assertEquals(queued, queue.listFiles()?.size ?: 0)
    }

    @Test
    fun cacheIsClearedOnlyPastTheLimit() {
        val file = File(app.cacheDir, "image_cache/blob")
        file.parentFile!!.mkdirs()
        // Exactly 10 × 1024 × 1024 bytes, right at the boundary: a limit of 10 keeps the file, and
        // the single extra byte below makes it go.
        file.writeBytes(ByteArray(10 * 1024 * 1024))
        runBlocking { CacheSizeCheck(app, 10).checkCache() }
        assertTrue("10 MB is not past a 10 MB limit", file.exists())

        file.appendBytes(ByteArray(1))
        runBlocking { CacheSizeCheck(app, 10).checkCache() }
        assertTrue(!file.exists())
    }
}
