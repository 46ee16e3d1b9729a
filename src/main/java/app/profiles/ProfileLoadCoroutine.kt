/*
 * Runs the suspending part of two profile-picker actions chosen by kind. Kind 0 deletes a profile
 * remotely and locally, then shows loading. Any other value refreshes the stored list, makes the
 * given profile active and opens the main screen.
 */
package app.profiles

import app.support.BackgroundTask
import com.quavedex.flix.activities.profile.ProfilePickerActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileRepository
import com.quavedex.flix.profile.ProfileStore
import kotlinx.coroutines.withTimeoutOrNull

suspend fun ProfilePickerActivity.profileLoadCoroutine(profile: Profile, kind: Int) {
    when (kind) {
        0 -> {
            ProfileRepository.delete(profile.id)
            ProfileStore.clearProfileLocal(AuthStore.username, profile.id)
            showLoading()
        }

        else -> {
            // Waits at most seven seconds; a timeout yields null, which leads to the cached
            // fallback just as an empty result does.
            @Suppress("UNCHECKED_CAST")
            val fresh = withTimeoutOrNull(7000L, BackgroundTask(2)) as List<Profile>?

            if (!fresh.isNullOrEmpty()) {
                ProfileStore.saveProfiles(
                    AuthStore.username, fresh, ProfileRepository.lockSupported
                )
            } else {
                // Fall back to the cached list with the chosen profile moved to the end.
                val merged = ProfileStore.cachedProfiles(AuthStore.username)
                    .filter { it.id != profile.id } + profile
                ProfileStore.saveProfiles(AuthStore.username, merged)
            }
            ProfileStore.setActive(
                AuthStore.username,
                profile
            )
            openMainScreen()
        }
    }
}
