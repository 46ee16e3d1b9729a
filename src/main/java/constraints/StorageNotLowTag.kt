package constraints

import androidx.work.Logger

/**
 * Log tag used by the storage-not-low tracker's logging.
 */
internal object StorageNotLowTag {
    val TAG: String = Logger.tagWithPrefix("StorageNotLowTracker")
}
