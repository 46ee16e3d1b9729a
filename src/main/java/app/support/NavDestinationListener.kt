package app.support

import android.view.View

import androidx.fragment.app.FragmentActivity

import app.ui.binding.NavigationHeaderTvBinding

import bitsapk.quavedex.mymedia.R

import com.bumptech.glide.Glide
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.utils.AppSetting

/**
 * Kind 0 expects MainMobileActivity and any other kind expects MainTvActivity. A mismatched
 * activity throws on the cast.
 */
class NavDestinationListener(
    val fragment: FragmentActivity,
    val kind: Int
) : j1.o_2 {
    override fun a(controller: j1.a0_2, destination: j1.w_2) {
        when (kind) {
            0 -> {
                val activity = fragment as MainMobileActivity

                // Both calls receive the destination id, destination.h.b.
                activity.attachListeners(destination.h.b)
                activity.setDrawerLockMode(destination.h.b)

                // Posted to the container so it runs after the current layout pass.
                activity.binding!!.container.post(androidx.core.app.a_2(activity, 7))
            }

            else -> {
                val activity = fragment as MainTvActivity
                val navigationUiBinding = activity.binding!!.navMain
                val header = navigationUiBinding.headerView

                // With no header view, only the navigation visibility below is updated.
                if (header != null) {
                    val headerBinding = NavigationHeaderTvBinding.bind(header)
                    val logo = headerBinding.logo

                    Glide.with(header.context)
                        .load(R.drawable.brand_icon)
                        .into(logo)

                    headerBinding.subtitle.visibility = View.GONE
                    headerBinding.title.visibility = View.GONE
                    logo.visibility = View.VISIBLE
                    headerBinding.icon.visibility = View.GONE

                    val theme = AppSetting.SELECTED_THEME.stringValue()
                    // Falls back to "default" when no theme setting is stored.
                    header.setBackgroundColor(android.support.v4.media.session.b_2.Q(theme ?: "default").e)

                    // The header is made non-focusable and non-clickable, so D-pad focus and
                    // clicks skip it.
                    header.isFocusable = false
                    header.isFocusableInTouchMode = false
                    header.isClickable = false
                    header.setOnClickListener(null)

                    // HeaderStateListener kind 0 handles opening and kind 1 handles closing.
                    header.setOnOpenListener(HeaderStateListener(headerBinding, 0))
                    header.setOnCloseListener(HeaderStateListener(headerBinding, 1))
                }

                // The navigation is only shown on the top-level destinations
                if (destination.h.b in listOf(
                        R.id.search,
                        R.id.home,
                        R.id.movies,
                        R.id.tv_shows,
                        R.id.settings
                    )
                ) {
                    activity.binding!!.navMain.visibility = View.VISIBLE
                    // Refreshed only when the navigation is shown. Hidden destinations skip the
                    // refresh.
                    activity.refreshNavigation()
                } else {
                    activity.binding!!.navMain.visibility = View.GONE
                }
            }
        }
    }
}
