/*
 * Builds a NetworkState from the connectivity manager: connected, validated, metered and not
 * roaming. The validated flag needs Android M and can fail with a SecurityException, in which case
 * it stays false.
 */
package constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import work.Logger
import work.constraints.NetworkState

internal object NetworkStateHelper {
    val TAG: String = Logger.tagWithPrefix("NetworkStateTracker")

    fun getActiveNetworkState(connectivityManager: ConnectivityManager): NetworkState {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo means no active network, so both isActive and the not-roaming
        // flag come out false.
        val isActive = activeNetworkInfo != null && activeNetworkInfo.isConnected

        // Stays false below Android M, where the capability check is skipped.
        var networkCapabilitiesResult = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(androidx.leanback.widget.j.e(connectivityManager))
                networkCapabilitiesResult = (
                    networkCapabilities != null &&
                        networkCapabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                        )
                    )
            } catch (securityException: SecurityException) {
                // The network state may not be readable; it then counts as not validated.
                Logger.get().error(TAG, "Unable to validate active network", securityException)
            }
        }

        // The argument order matches NetworkStateCallback: connected, validated, metered, not
        // roaming.
        return NetworkState(
            isActive,
            networkCapabilitiesResult,
            connectivityManager.isActiveNetworkMetered,
            activeNetworkInfo != null && !activeNetworkInfo.isRoaming
        )
    }
}
