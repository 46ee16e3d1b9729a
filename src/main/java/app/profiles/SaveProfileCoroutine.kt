/*
 * Saves the editor's form. An existing id is renamed in ProfileRepository and rebuilt locally on
 * success; otherwise a new profile is created and its pin and kids flag are overwritten with the
 * values sent. In both cases the form is unlocked. A non-null result is then returned through
 * RESULT_OK extras and the screen closes, while null shows a failure toast and leaves the editor
 * open.
 */
package app.profiles

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.profile.ProfileEditorActivity
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileRepository

suspend fun ProfileEditorActivity.saveProfileCoroutine(
    name: String,
    pinHash: String?,
    kids: Boolean
) {
    val id = existingId
    val result = if (id != null) {
        if (ProfileRepository.rename(id, name, avatarId, pinHash, kids)) {
            Profile(existingId!!, name, avatarId, pin = pinHash ?: "", isKids = kids)
        } else {
            null
        }
    } else {
        ProfileRepository.create(
            name, avatarId, pinHash ?: "", kids
        )?.copy(pin = pinHash ?: "", isKids = kids)
    }

    // This is reset before the outcome is handled, so after a failed save the user can tap again.
    keepOpen = false
    binding.btnCreate.isEnabled = true
    if (result != null) {
        setResult(
            Activity.RESULT_OK, Intent().apply {
                putExtra("rid", result.id)
                putExtra("rname", result.name)
                putExtra("ravatar", result.avatar)
                putExtra("rpin", result.pin)
                putExtra("rkids", result.isKids)
            }
        )
        finish()
    } else {
        Toast.makeText(
            this@saveProfileCoroutine, R.string.profile_create_failed,
            Toast.LENGTH_SHORT
        ).show()
    }
}
