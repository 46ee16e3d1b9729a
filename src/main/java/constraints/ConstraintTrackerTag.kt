package constraints

import androidx.work.Logger

/**
 * The tag used for logging.
 */
internal object ConstraintTrackerTag {
    /**
     * Log tag used by the constraint tracker base logging.
     */
    val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
}
