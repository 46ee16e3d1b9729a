package app.background

import androidx.work.impl.workers.ConstraintTrackingWorker
import g8.r_2
import h8.t_2
import kotlinx.coroutines.CoroutineScope
import androidx.room.InvalidationTracker
import q1.k0_2

/** Suspend block shared by several screens and workers; [kind] selects which body runs against [target]. */
class ScopedSuspendTask(private val target: Any, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    /**
     * The kind value must match the runtime type of target, or the cast in that branch throws
     * ClassCastException. Any kind outside 0..22 falls to the worker branch. Most branches return
     * Unit; kind 3 returns a Boolean and kind 22 returns a list.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            5 -> {
                (target as r_2).a(t_2.g)
                Unit
            }
            13 -> {
                (target as InvalidationTracker).a()
                Unit
            }
            14 -> {
                (target as k0_2).f()
                Unit
            }
            // The app's kinds (0-4, 6-12 and 15-22) are in AppScopedSuspendTask.
            in 0..22 -> AppScopedSuspendTask(target, kind).invoke(scope)
            else -> ConstraintTrackingWorker.e(target as ConstraintTrackingWorker)
        }
    }
}
