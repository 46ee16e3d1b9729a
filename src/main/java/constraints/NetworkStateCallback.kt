/*
 * Feeds ConnectivityManager callbacks into a NetworkCallbackTracker by assigning its state, whose
 * setter notifies listeners when the value changes.
 */
package constraints

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import work.Logger
import work.constraints.NetworkState

internal class NetworkStateCallback(
    val tracker: NetworkCallbackTracker
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        Logger.get().debug(NetworkStateHelper.TAG, "Network capabilities changed: $capabilities")
        // On Android P and later the state is read straight from the reported capabilities, and
        // metered is the inverse of NOT_METERED, so a network lacking that capability counts as
        // metered. Earlier releases query the connectivity manager instead.
        tracker.state =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NetworkState(
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                    !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
                )
            } else {
                NetworkStateHelper.getActiveNetworkState(tracker.connectivityManager)
            }
    }

    /**
     * After a loss, the active network is read again rather than assuming there is no connection.
     */
    override fun onLost(network: Network) {
        Logger.get().debug(NetworkStateHelper.TAG, "Network connection lost")
        tracker.state = NetworkStateHelper.getActiveNetworkState(tracker.connectivityManager)
    }
}
