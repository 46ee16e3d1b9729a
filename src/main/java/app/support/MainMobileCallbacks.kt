package app.support

import android.app.Activity
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import bitsapk.quavedex.mymedia.R

import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.fragments.player.PlayerMobileFragment

import kotlinx.coroutines.launch

class MainMobileCallbacks(
    val activity: MainMobileActivity
) : ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    override fun onActivityResult(result: ActivityResult) {
        val subtitle = activity.pendingSubtitle
        val originalReferer = activity.pendingReferer
        // The cookie may be null when the result has no data or no extra. It is passed on as is.
        val cookie = result.data?.getStringExtra("extra_cookie_header")
            ?.trim()
        // The pending values are cleared before the result is checked, so a cancelled or rejected
        // result never leaves them behind for the next launch.
        activity.pendingSubtitle = null
        activity.pendingReferer = null

        // The task starts only on RESULT_OK with both a non-blank subtitle and a non-blank
        // referer.
        if (result.resultCode == Activity.RESULT_OK && !subtitle.isNullOrBlank() && !originalReferer.isNullOrBlank()) {
            activity.lifecycleScope.launch(
                block = BypassDialogTask(activity, subtitle, originalReferer, cookie, null)
            )
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(519)
        val navHost = activity.supportFragmentManager
            .findFragmentById(R.id.nav_main_fragment) as? NavHostFragment
        val inPlayer = navHost
            ?.childFragmentManager
            ?.primaryNavigationFragment is PlayerMobileFragment

        // `binding!!` throws if insets arrive after the binding has been cleared.
        val updateView = activity.binding!!.updateView
        // In the player, both top and bottom padding drop to zero. While the update view is
        // visible, only the bottom padding is dropped.
        val hideNavOnUpdate = inPlayer || updateView.visibility == View.VISIBLE

        view.updatePadding(
            left = bars.left,
            top = if (inPlayer) 0 else bars.top,
            right = bars.right,
            bottom = if (hideNavOnUpdate) 0 else bars.bottom,
        )
        return insets
    }
}
