/*
 * Decides whether navigation may continue for the signed-in account. An active profile that is
 * locked and not yet unlocked this session, or no active profile at all, sends the user to the
 * picker and finishes the current activity; otherwise a kids age cap is set on ProviderHolder.
 * Unlock state lives only in memory and is lost when the process ends.
 */
package com.quavedex.flix.profile

import android.app.Activity
import android.content.Intent
import com.quavedex.flix.activities.profile.ProfilePickerActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.utils.ProviderHolder

/** Enforces profile selection and content rules for QuaveDex sessions. */
object ProfileGate {

    const val KIDS_MAX_AGE = 12

    /**
     * Holds profile ids unlocked since the last clearSessionLocks call.
     */
    private val sessionUnlocked = mutableSetOf<String>()

    fun clearSessionLocks() {
        sessionUnlocked.clear()
    }

    fun markUnlocked(profileId: String) {
        if (profileId.isNotBlank()) sessionUnlocked.add(profileId)
    }

    /** @return true if navigation should proceed immediately. */
    fun ensure(activity: Activity, useTv: Boolean): Boolean {
        val account = AuthStore.username
        // With no signed-in account there is nothing to gate.
        if (account.isBlank()) return true

        val selectedId = ProfileStore.activeProfileId(account)
        if (selectedId == null) {
            launchPicker(activity, useTv)
            return false
        }

        val profile = ProfileStore.cachedProfiles(account).find { it.id == selectedId }
        // If the active id is missing from the cached list, profile is null and navigation
        // proceeds.
        if (profile != null && profile.isLocked && !sessionUnlocked.contains(selectedId)) {
            launchPicker(activity, useTv)
            return false
        }

        applyContentRules(account)
        return true
    }

    fun applyContentRules(account: String) {
        val activeId = ProfileStore.activeProfileId(account)
        val profile = ProfileStore.cachedProfiles(account).find { it.id == activeId }
        // Kids profiles cap content at 12; any other profile, or none found, sets null to remove
        // the cap.
        ProviderHolder.maxAge = if (profile?.isKids == true) KIDS_MAX_AGE else null
    }

    private fun launchPicker(activity: Activity, useTv: Boolean) {
        // The flags clear the task, so the picker becomes the only activity left.
        val intent = Intent(activity, ProfilePickerActivity::class.java)
            .putExtra("useTv", useTv)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
