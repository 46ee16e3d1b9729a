/*
 * Tracks network state for the older releases where ConstraintTrackers uses it, by listening for
 * the connectivity-change broadcast and re-reading the active network each time one arrives.
 */
package constraints

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.mainthread.MainThreadExecutor
import work.Logger
import work.constraints.NetworkState

internal class NetworkStateTracker(
    context: Context,
    taskExecutor: MainThreadExecutor
) : IntentHandler<NetworkState>(context, taskExecutor) {

    val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun readState(): NetworkState = NetworkStateHelper.getActiveNetworkState(connectivityManager)

    override val intentFilter: IntentFilter
        get() = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")

    override fun onReceive(intent: Intent) {
        // Only the connectivity-change action is handled; the new state goes through the state
        // setter, so listeners hear of it only when it differs from the current value.
        if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
            Logger.get().debug(NetworkStateHelper.TAG, "Network broadcast received")
            state = NetworkStateHelper.getActiveNetworkState(connectivityManager)
        }
    }
}
