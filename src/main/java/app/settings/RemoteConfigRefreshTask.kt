/*
 * Refreshes and applies the remote configuration, catching any Throwable so a failed refresh never
 * reaches the caller.
 */
package app.settings

import com.quavedex.flix.config.RemoteConfigManager

class RemoteConfigRefreshTask {
    suspend fun run() {
        try {
            RemoteConfigManager.refreshAndApply()
        } catch (t: Throwable) {
            // Refresh failures are ignored
        }
    }
}
