package app.support

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.navOptions
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.DateFormatter.getCurrentFragment as currentFragment
import app.player.settings.SettingsCategory

/**
 * Enabled from construction, so it intercepts every back press until disabled. Mode 0 is mobile
 * and mode 1 is TV.
 */
class BackPressCallback private constructor(
    private val mode: Int,
    private val navigator: NavController,
    private val activity: FragmentActivity,
) : OnBackPressedCallback(true) {

    constructor(
        activity: MainMobileActivity,
        navigator: NavController,
    ) : this(
        mode = 0,
        navigator = navigator,
        activity = activity,
    )

    constructor(
        navigator: NavController,
        activity: MainTvActivity,
    ) : this(
        mode = 1,
        navigator = navigator,
        activity = activity,
    )

    override fun handleOnBackPressed() {
        if (mode == 0) {
            val activity = activity as MainMobileActivity
            val playerFragment =
                currentFragment(activity) as? PlayerMobileFragment

            var handled = false
            // Open player UI layers are closed one per back press before any navigation happens.
            if (playerFragment != null) {
                handled = when {
                    playerFragment.binding!!.layoutEpisodesPanel.isVisible -> {
                        playerFragment.closeOverlayPanel()
                    }

                    playerFragment.controlsLocked -> {
                        val playerView = playerFragment.binding!!.pvPlayer
                        // Unlocking also cancels the lock toast and resumes playback.
                        if (playerFragment.controlsLocked) {
                            playerFragment.controlsLocked = false
                            playerFragment.toast?.cancel()
                            playerView.player?.play()
                        }
                        true
                    }

                    playerFragment.binding!!.settings.isVisible -> {
                        playerFragment.binding!!.settings.hide()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            if (!handled) {
                val destinationId = navigator.currentDestination?.id
                when {
                    destinationId == R.id.settings -> {
                        // If home is not on the back stack, navigating to it pops providers
                        // inclusively so back from home does not return to providers.
                        if (!navigator.popBackStack(R.id.home, false)) {
                            navigator.navigate(
                                R.id.home,
                                null,
                                navOptions {
                                    launchSingleTop = true
                                    restoreState = false
                                    popUpTo(R.id.providers) {
                                        inclusive = true
                                    }
                                },
                            )
                        }
                    }

                    // This check runs before the isMainDestination branch, so a back press on home
                    // exits the app and also removes its task.
                    ProviderHolder.current != null &&
                            destinationId == R.id.home -> {
                        activity.finishAndRemoveTask()
                    }

                    ProviderHolder.current != null &&
                            MainMobileActivity.isMainDestination(destinationId) -> {
                        if (!navigator.popBackStack(R.id.home, false)) {
                            navigator.navigate(
                                R.id.home,
                                null,
                                navOptions {
                                    launchSingleTop = true
                                    restoreState = false
                                    popUpTo(R.id.providers) {
                                        inclusive = true
                                    }
                                },
                            )
                        }
                    }

                    // Finishes the activity only when there is nothing left to navigate up to.
                    !navigator.navigateUp() -> {
                        activity.finish()
                    }
                }
            }
        } else {
            val activity = activity as MainTvActivity
            val destinationId = navigator.currentDestination?.id
            when {
                // On TV home, the first back press moves focus to the navigation menu and a second
                // one, with the menu focused, finishes the activity.
                destinationId == R.id.home -> {
                    val isFocused = activity.binding!!.navigationMenu.hasFocus()
                    if (isFocused) {
                        activity.finish()
                    } else {
                        activity.binding!!.navigationMenu.requestFocus()
                    }
                }

                destinationId == R.id.settings ||
                        destinationId == R.id.search ||
                        destinationId == R.id.movies ||
                        destinationId == R.id.tv_shows -> {
                    // The flag is true when popping to home failed; in that case home is navigated
                    // to directly.
                    val handled = !navigator.popBackStack(R.id.home, false)
                    if (handled) {
                        navigator.navigate(
                            R.id.home,
                            null,
                            navOptions(NavOptionsConfig(1)),
                        )
                    }
                    // Focus always returns to the navigation menu after leaving these top-level
                    // screens.
                    activity.binding!!.navigationMenu.requestFocus()
                }

                else -> {
                    var handled = false
                    val fragment = currentFragment(activity)

                    if (fragment is PlayerTvFragment) {
                        handled = when {
                            fragment.binding!!.layoutEpisodesPanel.isVisible -> {
                                fragment.closeOverlayPanel()
                            }

                            fragment.controlsLocked -> {
                                fragment.controlsLocked = false
                                true
                            }

                            fragment.binding!!.settings.isVisible -> {
                                val settings = fragment.binding!!.settings
                                // Go back one level from the open settings page
                                when (settings.currentSettings.ordinal) {
                                    0 -> {
                                        settings.hide()
                                    }

                                    1, 2, 3, 17, 18, 19, 20, 21, 22, 23 -> {
                                        settings.displaySettings(SettingsCategory.MAIN)
                                    }

                                    4 -> {
                                        settings.displaySettings(SettingsCategory.SUBTITLES)
                                    }

                                    5, 6, 7, 8, 9, 10, 11, 12, 13 -> {
                                        settings.displaySettings(SettingsCategory.CAPTION_STYLE)
                                    }

                                    14 -> {
                                        settings.displaySettings(SettingsCategory.SUBTITLES)
                                    }

                                    15 -> {
                                        settings.displaySettings(SettingsCategory.SUBTITLES)
                                    }

                                    16 -> {
                                        settings.displaySettings(SettingsCategory.SUBTITLES)
                                    }

                                    else -> {
                                        throw NoWhenBranchMatchedException()
                                    }
                                }
                                true
                            }

                            // A visible controller is hidden before back is allowed to navigate (none while
                            // libVLC's picture stands in for the player view).
                            fragment.binding!!.pvPlayer.controller.isShown -> {
                                fragment.binding!!.pvPlayer.hideController()
                                true
                            }

                            else -> {
                                false
                            }
                        }
                    }

                    if (!handled) {
                        if (!navigator.navigateUp()) {
                            activity.finish()
                        }
                    }
                }
            }
        }
    }
}
