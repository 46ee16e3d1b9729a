/*
 * Handles the profile editor's buttons, chosen by kind: 0 cancels and closes, 1 checks the form
 * and starts saveProfileCoroutine, and any other value deletes the edited profile after a PIN
 * prompt or a plain confirmation. The state lives on the activity: keepOpen blocks a second save
 * while one runs, and existingId and hasPin decide which branches apply.
 */
package app.profiles

import android.app.Activity
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.profile.ProfileEditorActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.ProfilePinUtils
import kotlinx.coroutines.launch

class ProfileEditorClickListener(private val activity: ProfileEditorActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> with(activity) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            1 -> with(activity) {
                // keepOpen stays true from the launch below until saveProfileCoroutine resets it,
                // so repeated taps do not start parallel saves.
                if (keepOpen) return
                val name = binding.etProfileName.text?.toString()?.trim() ?: ""
                if (name.isEmpty()) {
                    binding.etProfileName.error = getString(R.string.profile_name_hint)
                    return
                }
                val pinEnabled = binding.switchPin.isChecked
                val rawPin = binding.etPin.text?.toString()?.trim() ?: ""
                val kids = binding.switchKids.isChecked

                // With the switch off, the PIN becomes an empty string whatever was typed. "0427"
                // is hashed with the username. "12a4" or "123" shows an error, unless the profile
                // already has a PIN and the field is blank.
                val pinHash: String? = when {
                    !pinEnabled -> ""
                    rawPin.length == 4 && rawPin.all { it.isDigit() } ->
                        ProfilePinUtils.hash(AuthStore.username, rawPin)
                    // Editing an existing profile: blank PIN = keep current PIN
                    existingId != null && hasPin && rawPin.isEmpty() -> activity.pinHash
                    else -> {
                        binding.etPin.error = getString(R.string.profile_pin_invalid)
                        return
                    }
                }

                // This is set before the coroutine starts, so a tap that arrives while it runs
                // returns early at the keepOpen check; the button is disabled for the same span.
                keepOpen = true
                binding.btnCreate.isEnabled = false

                lifecycleScope.launch {
                    saveProfileCoroutine(name, pinHash, kids)
                }
            }

            else -> with(activity) {
                // Without an id there is no stored profile to delete, so on a new profile this tap
                // does nothing.
                val id = existingId ?: return

                if (hasPin) {
                    // Already PIN-protected: require the PIN before deleting.
                    val input = EditText(activity).apply {
                        inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        // The length filter caps input at four characters, the same length the
                        // save branch requires.
                        filters = arrayOf(InputFilter.LengthFilter(4))
                        hint = getString(R.string.profile_pin_hint)
                        setTextColor(0xFFFFFFFF.toInt())
                        setHintTextColor(0x7BFFFFFF)
                    }
                    // Converts 20 dp to pixels, for example 40 at density 2.0, and half of that
                    // becomes the top padding.
                    val pad = (20 * resources.displayMetrics.density).toInt()
                    val container = FrameLayout(activity).apply {
                        setPadding(pad, pad / 2, pad, 0)
                        addView(input)
                    }
                    val dlg = AlertDialog.Builder(activity)
                        .setTitle(R.string.profile_pin_enter_title)
                        .setMessage(R.string.profile_pin_enter_message)
                        .setView(container)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.profile_delete, null)
                        .create()
                    // The positive button has no listener of its own. ProfileDialogShowListener gets
                    // the dialog, the input and the id once the dialog is shown.
                    dlg.setOnShowListener(ProfileDialogShowListener(dlg, input, activity, id, 0))
                    dlg.show()
                } else {
                    // Without a PIN, the confirmation names the profile from the name field, and
                    // ProfileDeleteConfirmListener with kind 2 is handed the id for the positive
                    // button.
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.profile_delete_confirm_title)
                        .setMessage(
                            getString(
                                R.string.profile_delete_confirm_message,
                                binding.etProfileName.text?.toString()?.trim() ?: ""
                            )
                        )
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.profile_delete, ProfileDeleteConfirmListener(activity, id, 2))
                        .show()
                }
            }
        }
    }
}
