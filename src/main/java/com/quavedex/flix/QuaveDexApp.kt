/*
 * Sets up process-wide state when the app starts. onCreate installs the crash handler, starts a
 * background task, wraps stderr, and runs package, signature and debugger checks that end the
 * process on a mismatch. It then adds a TLS trust provider on old Android versions, loads
 * preferences, the provider cache and DoH settings, and starts a cache size check sized by TV or
 * mobile layout. The steps run in this order, so preferences are assigned before the AppSetting
 * reads that follow. The companion exposes the instance, and scope is shared by coroutines that
 * live as long as the app.
 */
package com.quavedex.flix

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.PackageManager
import android.os.Debug
import androidx.work.Configuration
import com.bumptech.glide.Glide
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.AppSignature
import com.quavedex.flix.utils.BackgroundTaskCoroutine
import com.quavedex.flix.utils.CrashHandler
import com.quavedex.flix.utils.CrashReporter
import com.quavedex.flix.utils.DohConfig
import com.quavedex.flix.utils.IsrgRootTrustProvider
import com.quavedex.flix.utils.LocaleWrapper
import com.quavedex.flix.utils.LogLineStream
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.PrintStream
import java.security.Security
import org.json.JSONObject
import app.startup.ActivityTracker
import app.startup.CacheSizeCheck
import kotlin.system.exitProcess

class QuaveDexApp : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        instance = this

        // The handler found here is kept and passed into CrashHandler before it is replaced.
        val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this, originalHandler))

        CrashReporter.crashScope.launch {
            BackgroundTaskCoroutine(0, this@QuaveDexApp).run()
        }

        // Route stderr output through LogLineStream.
        System.setErr(PrintStream(LogLineStream(System.err), true))

        // ── Anti-tamper ──────────────────────────────────────────────────────────
        // Any failing check calls exit(0) immediately:
        // 1. Package check:    the package name must match the expected one, if set.
        // 2. Signature check:  the APK's signing cert must match the expected value, if set.
        // 3. Debugger check:   no debugger may be attached.
        run {
            // Each expected value is trimmed, and its check is skipped when the value is empty.
            val expectedPackage = "".trim()

            if (expectedPackage.isNotEmpty() && packageName != expectedPackage) {
                exitProcess(0)
            }

            val buildInjectedCert = "".trim()

            if (buildInjectedCert.isNotEmpty()) {
                val installed = AppSignature.getSignatureSha256(this)
                // Fails on a null digest or a length mismatch; otherwise it compares character by
                // character ignoring case, so "AB12" matches "ab12".
                if (installed == null ||
                    installed.length != buildInjectedCert.length ||
                    installed.indices.all { i ->
                        installed[i].lowercaseChar() == buildInjectedCert[i].lowercaseChar()
                    }.not()
                ) {
                    exitProcess(0)
                }
            }

            if (Debug.isDebuggerConnected()) exitProcess(0)

            // ── ISRG Root X1 TrustProvider below API 28 ──────────────────────────────
            if (android.os.Build.VERSION.SDK_INT < 28) {
                try {
                    // Position 1 puts this provider ahead of all installed ones; a failure is only
                    // logged and startup goes on.
                    Security.insertProviderAt(IsrgRootTrustProvider(), 1)
                    android.util.Log.i("IsrgRootTrust",
                        "ISRG Root X1 TrustProvider installed for API ${android.os.Build.VERSION.SDK_INT}")
                } catch (e: Exception) {
                    android.util.Log.e("IsrgRootTrust", "Failed to install ISRG Root X1 TrustProvider: ${e.message}")
                }
            }
        }
        // ────────────────────────────────────────────────────────────────────────
        ProviderHolder.preferences = getSharedPreferences("com.jc6air.a083600f4.preferences", MODE_PRIVATE)

        val cachedCache = AppSetting.PROVIDER_CACHE.get() ?: "{}"
        // A stored string that is not valid JSON yields an empty object instead of failing
        // startup.
        ProviderHolder.providerCache = runCatching { JSONObject(cachedCache) }.getOrElse { JSONObject() }

        // Apply the saved DoH provider URL
        DohConfig.setProviderUrl(AppSetting.DOH_PROVIDER_URL.get() ?: "")

        val appContext = this@QuaveDexApp.applicationContext
        // The value is trimmed and lowercased, so " TV " counts as "tv"; any other value, or none,
        // falls back to the leanback feature check.
        val layout = (AppSetting.APP_LAYOUT.get()?.trim())?.lowercase()

        val defaultLimit = 50L
        val tvLimit = 10L

        val isTv = when (layout) {
            "tv" -> true
            "mobile" -> false
            else -> packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        }

        val limit = if (isTv) tvLimit else defaultLimit

        // Runs on the IO dispatcher so the cache check stays off the main thread.
        scope.launch(Dispatchers.IO) {
            CacheSizeCheck(appContext, limit).checkCache()
        }

        registerActivityLifecycleCallbacks(ActivityTracker(appContext))
    }

    /** WorkManager starts on first use with its default setup (BackgroundWork registers the workers). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleWrapper.wrap(base))
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Clear Glide's memory cache when memory is critical, trim it when running low.
        runCatching {
            val glide = Glide.get(this)
            // Critical levels clear the whole memory cache and low levels trim it, while lower
            // levels leave it alone; runCatching drops any Glide error.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                glide.clearMemory()
            } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                glide.trimMemory(level)
            }
        }
    }

    companion object {
        /**
         * Set at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: QuaveDexApp
            private set
    }

    /**
     * Built at construction, so it already exists when onCreate launches into it; SupervisorJob
     * keeps one failing child from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
