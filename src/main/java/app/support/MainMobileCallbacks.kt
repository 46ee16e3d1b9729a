/*
 * Pads the phone main screen's view by the system-bar insets every time insets are dispatched. The
 * top inset is dropped while the player is the primary fragment. The bottom inset is dropped while
 * the player or the update view is showing.
 */
package app.support

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.NavHostFragment

import bitsapk.quavedex.mymedia.R

import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.fragments.player.PlayerMobileFragment

/**
 * The phone main screen's system-bar padding: none in the player. Its site-bypass result is in
 * [MainMobileBypassCallback].
 */
class MainMobileCallbacks(
    val activity: MainMobileActivity
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(519)
        val navHost = activity.supportFragmentManager
            .findFragmentById(R.id.nav_main_fragment) as? NavHostFragment
        // A missing nav host or primary fragment gives null, which is not a PlayerMobileFragment,
        // so the padding stays in place.
        val inPlayer = navHost
            ?.childFragmentManager
            ?.primaryNavigationFragment is PlayerMobileFragment

        val updateView = activity.binding!!.updateView
        // Example: outside the player with the update view visible, the top keeps bars.top but the
        // bottom becomes 0.
        val hideNavOnUpdate = inPlayer || updateView.visibility == View.VISIBLE

        view.updatePadding(
            left = bars.left,
            top = if (inPlayer) 0 else bars.top,
            right = bars.right,
            bottom = if (hideNavOnUpdate) 0 else bars.bottom,
        )
        // The insets are returned rather than consumed, so they keep travelling to child views.
        return insets
    }
}
