package com.quavedex.flix.profile

import android.content.Context
import app.support.BackgroundTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Told by ActivityTracker when the app comes to the foreground or goes to the background. While
 * the app is in the foreground it pings the panel's session every 30 s.
 */
object SyncManager {
    private val pingScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var pingJob: Job? = null

    fun onAppForeground(context: Context) {
        pingJob?.cancel()
        // BackgroundTask(4): the first ping 30 s after the start, then every 30 s.
        pingJob = pingScope.launch { BackgroundTask(4).invoke(this) }
    }

    fun onAppBackground(context: Context) {
        pingJob?.cancel()
        pingJob = null
    }
}
