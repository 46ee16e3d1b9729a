package com.quavedex.flix.profile

import android.content.Context

/**
 * Told by ActivityTracker when the app comes to the foreground or goes to the background. The
 * profile data sync with the panel joins here with the profiles work; until then both are no-ops.
 */
object SyncManager {
    fun onAppForeground(context: Context) {}
    fun onAppBackground(context: Context) {}
}
