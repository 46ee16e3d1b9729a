/*
 * Handles the phone main screen's site-bypass result: it reads and clears the pending subtitle and
 * referer. Only on RESULT_OK with both set does it launch BypassDialogTask on the activity's
 * lifecycle scope, passing the returned cookie header.
 */
package app.support

import android.app.Activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope

import com.quavedex.flix.activities.main.MainMobileActivity

import kotlinx.coroutines.launch

/** The phone main screen's site-bypass result (moved here from [MainMobileCallbacks], which keeps the insets). */
class MainMobileBypassCallback(
    val activity: MainMobileActivity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val subtitle = activity.pendingSubtitle
        val originalReferer = activity.pendingReferer
        val cookie = result.data?.getStringExtra("extra_cookie_header")
            ?.trim()
        // These are cleared before the check, so a cancelled or failed result leaves no pending
        // request behind.
        activity.pendingSubtitle = null
        activity.pendingReferer = null

        if (result.resultCode == Activity.RESULT_OK && !subtitle.isNullOrBlank() && !originalReferer.isNullOrBlank()) {
            activity.lifecycleScope.launch(
                block = BypassDialogTask(activity, subtitle, originalReferer, cookie, null)
            )
        }
    }
}
