/*
 * Builds one tracker per system constraint, each given the application context and the shared
 * MainThreadExecutor. Three of them are BroadcastConstraintTracker instances that differ only by
 * intentIndex, and the network tracker's class depends on the SDK level.
 */
package constraints

import android.content.Context
import android.os.Build
import app.mainthread.MainThreadExecutor
import work.constraints.NetworkState

/**
 * [ConstraintTrackers] has a collection of all system type constraint trackers, which can be used to
 * update constraints.
 */
class ConstraintTrackers(
  context: Context,
  taskExecutor: MainThreadExecutor
) {
  val context: Context = context
  val batteryChargingTracker: BaseConstraintTracker<Boolean> =
    BroadcastConstraintTracker(appContext = context.applicationContext, taskExecutor = taskExecutor, intentIndex = 0)

  val batteryNotLowTracker: BroadcastConstraintTracker =
    BroadcastConstraintTracker(appContext = context.applicationContext, taskExecutor = taskExecutor, intentIndex = 1)

  /**
   * On Android N and later a NetworkCallbackTracker is used; older releases get
   * NetworkStateTracker, which listens for the connectivity broadcast.
   */
  val networkTracker: BaseConstraintTracker<NetworkState> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      NetworkCallbackTracker(
        context.applicationContext,
        taskExecutor
      )
    } else {
      NetworkStateTracker(
        context.applicationContext,
        taskExecutor
      )
    }

  val storageNotLowTracker: BaseConstraintTracker<Boolean> = BroadcastConstraintTracker(
    appContext = context.applicationContext,
    taskExecutor = taskExecutor,
    intentIndex = 2
  )
}
