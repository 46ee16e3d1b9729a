package app.profiles

import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import com.quavedex.flix.activities.profile.ProfileEditorActivity
import com.google.android.material.chip.Chip

/**
 * kind selects the behaviour: 0 drives the PIN field of ProfileEditorActivity, any other value
 * forwards to the Chip's o. callback must match kind or the cast throws.
 */
class ProfileCheckListener(private val callback: KeyEvent.Callback, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        when (kind) {
            0 -> with(callback as ProfileEditorActivity) {
                binding.pinContainer.visibility = if (isChecked) View.VISIBLE else View.GONE
                // Focus moves to the PIN field only when it becomes visible.
                if (isChecked) binding.etPin.requestFocus()
            }

            else -> {
                (callback as Chip).o?.onCheckedChanged(
                    compoundButton, isChecked
                )
            }
        }
    }

}
