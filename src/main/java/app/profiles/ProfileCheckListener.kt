/*
 * Routes a checked-state change by kind: 0 hands it to a new PinSwitchListener built around
 * callback, and any other value forwards it to o of callback cast to Chip, doing nothing when o is
 * null.
 */
package app.profiles

import android.view.KeyEvent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip

class ProfileCheckListener(private val callback: KeyEvent.Callback, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        when (kind) {
            // The PIN switch of the editor is in PinSwitchListener.
            0 -> PinSwitchListener(callback).onCheckedChanged(compoundButton, isChecked)

            else -> {
                (callback as Chip).o?.onCheckedChanged(
                    compoundButton, isChecked
                )
            }
        }
    }

}
