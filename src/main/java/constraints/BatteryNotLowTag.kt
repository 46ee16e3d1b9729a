/*
 * Holds the prefixed log tag for battery-not-low tracking.
 */
package constraints

import androidx.work.Logger

internal object BatteryNotLowTag {
    val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}
