/*
 * Reacts to navigation destination changes for one of two main activities, chosen by kind. On the
 * phone it passes the destination id to the activity and asks for a fresh inset pass. On TV it
 * restyles the navigation header and shows the navigation bar only on top-level destinations. The
 * activity cast must match the kind, or the listener throws on the first destination change.
 */
package app.support

import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination

import app.ui.binding.NavigationHeaderTvBinding

import bitsapk.quavedex.mymedia.R

import com.bumptech.glide.Glide
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.Themes

class NavDestinationListener(
    val fragment: FragmentActivity,
    val kind: Int
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        when (kind) {
            0 -> {
                val activity = fragment as MainMobileActivity

                // Both calls receive the destination id.
                activity.attachListeners(destination.id)
                activity.setDrawerLockMode(destination.id)

                // Posting defers the request until after this callback returns, so the inset pass
                // runs once the navigation change has been handled.
                activity.binding!!.container.post { ViewCompat.requestApplyInsets(activity.binding!!.container) }
            }

            else -> {
                val activity = fragment as MainTvActivity
                val navigationUiBinding = activity.binding!!.navMain
                val header = navigationUiBinding.headerView

                // With no header view, the styling is skipped but the visibility rule below still
                // runs.
                if (header != null) {
                    val headerBinding = NavigationHeaderTvBinding.bind(header)
                    val logo = headerBinding.logo

                    // The header is rebound and restyled on every destination change, not only the
                    // first.
                    Glide.with(header.context)
                        .load(R.drawable.brand_icon)
                        .into(logo)

                    headerBinding.subtitle.visibility = View.GONE
                    headerBinding.title.visibility = View.GONE
                    logo.visibility = View.VISIBLE
                    headerBinding.icon.visibility = View.GONE

                    val theme = AppSetting.SELECTED_THEME.get()
                    // A null theme setting falls back to "default".
                    header.setBackgroundColor(Themes.colors(theme ?: "default").headerBackground)

                    // Clearing focusability and clickability keeps TV focus traversal and presses
                    // off the header.
                    header.isFocusable = false
                    header.isFocusableInTouchMode = false
                    header.isClickable = false
                    header.setOnClickListener(null)

                    // HeaderStateListener kind 0 is registered for opening and kind 1 for closing.
                    header.setOnOpenListener(HeaderStateListener(headerBinding, 0))
                    header.setOnCloseListener(HeaderStateListener(headerBinding, 1))
                }

                // The navigation is only shown on the top-level destinations
                if (destination.id in listOf(
                        R.id.search,
                        R.id.home,
                        R.id.movies,
                        R.id.tv_shows,
                        R.id.settings
                    )
                ) {
                    // refreshNavigation runs only when the bar becomes visible. For example, going
                    // from home to a details screen hides the bar with no refresh.
                    activity.binding!!.navMain.visibility = View.VISIBLE
                    activity.refreshNavigation()
                } else {
                    activity.binding!!.navMain.visibility = View.GONE
                }
            }
        }
    }
}
