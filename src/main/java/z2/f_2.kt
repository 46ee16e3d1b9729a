package z2

import androidx.work.Logger

/** Renamed holder of WorkManager's constraints-tracker log tag. */
object f_2 {
    @JvmField
    val a: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
