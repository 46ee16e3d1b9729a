package app.support

import androidx.appcompat.app.AlertDialog
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class BypassDialogTask(
    private val kind: Int,
    private val url: String,
    private val activity: MainMobileActivity,
    private val userAgent: String,
    private val referer: String,
) {

    /**
     * Kind 0 runs the kind-1 path on the IO dispatcher and then offers to close the app; any other
     * kind runs one BypassAttempt directly.
     */
    suspend fun execute() {
        if (kind == 0) {
            withContext(Dispatchers.IO) {
                BypassDialogTask(
                    1,
                    url,
                    activity,
                    userAgent,
                    referer,
                ).execute()
            }

            // Showing a dialog on a finishing or destroyed activity throws, so the prompt is
            // skipped in that case.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val closeAppBuilder = AlertDialog.Builder(activity)
                closeAppBuilder.setTitle(R.string.app_name)
                closeAppBuilder
                    .setMessage("Bypass completed. Do you want to close the app?")
                // The close listener gets the activity; "Keep open" has no listener, so it only
                // dismisses the dialog.
                val closeListener = CloseAppListener(activity, 0)
                closeAppBuilder.setPositiveButton("Close app", closeListener)
                closeAppBuilder.setNegativeButton("Keep open", null)
                closeAppBuilder.setOnCancelListener(null)
                closeAppBuilder.show()
            }
        } else {
            // The attempt is cancelled with TimeoutCancellationException if it runs longer than 12
            // seconds.
            withTimeout(12_000L) {
                BypassAttempt(url, activity, userAgent, referer).execute()
            }
        }
    }
}
