/*
 * Runs one of two settings actions chosen by the variant: 3 refreshes the backup manager's cache
 * and shows a short toast, while any other value rebuilds the current provider's service and
 * relaunches the activity.
 */
package app.settings

import android.content.Intent
import android.widget.Toast
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.providers.StreamingCommunityProvider
import com.quavedex.flix.utils.ProviderHolder

class SettingsRestartTask(
    private val variant: Int,
    private val fragment: SettingsMobileFragment
) {
    suspend fun run() {
        if (variant == 3) {
            fragment.backupRestoreManager.refreshCache()
            Toast.makeText(
                fragment.requireContext(),
                R.string.settings_refresh_cache_success,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val provider =
                ProviderHolder.current as? StreamingCommunityProvider ?: return
            provider.rebuildService()
            // restart the activity so the rebuilt service is picked up
            val activity = fragment.requireActivity()
            activity.finish()
            // The intent names the activity's own class, so the same screen starts again.
            activity.startActivity(Intent(activity, activity.javaClass))
        }
    }
}
