/*
 * Holds the prefixed log tag for battery charging tracking.
 */
package constraints

import androidx.work.Logger

internal object BatteryChargingTag {
    val TAG: String = Logger.tagWithPrefix("BatteryChrgTracker")
}
