package app.profiles

import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import com.quavedex.flix.activities.profile.ProfileEditorActivity

/**
 * [ProfileCheckListener]'s kind 0, moved here (its other kind relays to Chip's private listener): the PIN
 * switch of [ProfileEditorActivity] shows or hides the PIN field.
 */
class PinSwitchListener(private val callback: KeyEvent.Callback) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        with(callback as ProfileEditorActivity) {
            binding.pinContainer.visibility = if (isChecked) View.VISIBLE else View.GONE
            // Focus moves to the PIN field only when it becomes visible.
            if (isChecked) binding.etPin.requestFocus()
        }
    }
}
