/*
 * Counts started activities and tells SyncManager when the count leaves or returns to zero, which
 * marks the app entering the foreground or background.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.quavedex.flix.profile.SyncManager

class ActivityTracker(private val appContext: Context) : Application.ActivityLifecycleCallbacks {
    // Number of started activities; 0 means the app is in the background
    private var activeCount = 0
    override fun onActivityStarted(activity: Activity) {
        // Post-increment tests the old count, so only the start that goes from 0 to 1 reports
        // foreground.
        if (activeCount++ == 0) SyncManager.onAppForeground(appContext)
    }
    override fun onActivityStopped(activity: Activity) {
        if (--activeCount <= 0) {
            // Resetting to 0 keeps an unmatched stop from driving the count negative; that stop
            // still reports background.
            activeCount = 0
            SyncManager.onAppBackground(appContext)
        }
    }
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
