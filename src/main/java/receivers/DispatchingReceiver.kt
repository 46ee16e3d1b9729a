package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.c0_2
import constraints.IntentHandler

/**
 * Broadcast receiver that forwards to [target].
 *
 * [kind] 0 calls [c0_2.o]; any other value hands the intent to an [IntentHandler].
 */
class DispatchingReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Each cast throws ClassCastException when target's type does not fit kind; nothing checks
        // the pair at construction.
        when (kind) {
            0 -> (target as c0_2).o()
            else -> (target as IntentHandler<*>).handleIntent(intent)
        }
    }
}
