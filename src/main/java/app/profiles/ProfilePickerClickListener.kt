/*
 * Turns a profile tap in the picker into one of three actions by kind: 0 selects the profile, 1
 * opens the editor with its fields, and any other value asks to confirm deletion. A locked profile
 * is selected through a PIN dialog, whose handling ProfileDialogShowListener attaches when the
 * dialog appears. An unlocked profile becomes active for AuthStore.username at once.
 */
package app.profiles

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.profile.ProfilePickerActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileStore

class ProfilePickerClickListener(private val activity: ProfilePickerActivity, private val kind: Int) :
    (Profile) -> Unit {
    override fun invoke(profile: Profile) {
        when (kind) {
            0 -> with(activity) {
                // A locked profile needs its PIN first. ProfileDialogShowListener gets the dialog, the
                // input and the profile.
                if (profile.isLocked) {
                    val input = EditText(this).apply {
                        inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        filters = arrayOf(InputFilter.LengthFilter(4))
                        hint = getString(R.string.profile_pin_hint)
                    }
                    val container = FrameLayout(this)
                    val pad = (20 * resources.displayMetrics.density).toInt()
                    // The sides get 20 dp and the top gets 8 dp; at density 3.0 that is 60 and 24
                    // pixels.
                    container.setPadding(pad, (8 * resources.displayMetrics.density).toInt(), pad, 0)
                    container.addView(input)
                    val dlg = AlertDialog.Builder(this)
                        .setTitle(R.string.profile_pin_enter_title)
                        .setMessage(R.string.profile_pin_enter_message)
                        .setView(container)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                    dlg.setOnShowListener(ProfileDialogShowListener(dlg, input, this, profile, 1))
                    dlg.show()
                } else {
                    // No PIN check is needed here, because only locked profiles take the dialog
                    // branch.
                    ProfileStore.setActive(AuthStore.username, profile)
                    openMainScreen()
                }
            }

            // Hands over each field the editor needs for this profile, including its stored pin
            // value.
            1 -> activity.launchEditor(
                false,
                true,
                profile.id,
                profile.name,
                profile.avatar,
                profile.isKids,
                profile.pin
            )

            else -> with(activity) {
                // The message inserts the profile name. ProfileDeleteConfirmListener with kind 3
                // receives the whole profile, not only its id as with the editor's kind 2.
                AlertDialog.Builder(this)
                    .setTitle(R.string.profile_delete_confirm_title)
                    .setMessage(getString(R.string.profile_delete_confirm_message, profile.name))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.profile_delete, ProfileDeleteConfirmListener(this, profile, 3))
                    .show()
            }
        }
    }
}
