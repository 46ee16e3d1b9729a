package constraints

import androidx.work.Logger

/**
 * The tag used for logging.
 */
internal object BroadcastReceiverTag {
    /**
     * Log tag shared by broadcast receiver based constraint trackers.
     */
    val TAG: String = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
}
