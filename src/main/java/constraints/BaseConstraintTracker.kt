package constraints

import android.content.Context
import app.mainthread.MainThreadExecutor

/**
 * Base class for tracking a constraint state and reporting its changes to listeners.
 *
 * @param T State object that needs to be broadcast.
 *
 * @constructor
 * Constructs a tracker that keeps the application context of [context].
 *
 * @param context The [Context] whose application context is used.
 *
 * @param taskExecutor The executor whose [MainThreadExecutor.postAction] dispatches
 * state changes to the listeners.
 */
abstract class BaseConstraintTracker<T : Any?>(
    context: Context,
    val taskExecutor: MainThreadExecutor
) {
    /**
     * The application context is kept so a short-lived context is not held by the tracker.
     */
    val appContext: Context = context.applicationContext

    /**
     * Guards state writes and the listener snapshot taken with them.
     */
    val lock = Any()

    val listeners = mutableSetOf<ConstraintListener<T>>()

    /**
     * The state object that needs to be broadcast; listeners are notified only when it changes.
     */
    var state: T? = null
        set(value) {
            synchronized(lock) {
                // Equal non-null values are skipped; assigning null always notifies, even when
                // already null.
                if (field == value && value != null) return
                field = value
                // Copied under the lock so listeners added or removed later don't change this
                // dispatch.
                val listenersList = listeners.toList()
                taskExecutor.postAction.execute {
                    // Listeners get state as read when the posted action runs, which may be newer
                    // than this value.
                    listenersList.forEach { listener ->
                        listener.onConstraintChanged(state)
                    }
                }
            }
        }

    /**
     * Reads the current state.
     *
     * @return The current state object.
     */
    abstract fun readState(): T

    /**
     * Starts reporting changes of the state.
     */
    abstract fun startTracking()

    /** Stops reporting changes of the state. */
    abstract fun stopTracking()
}
