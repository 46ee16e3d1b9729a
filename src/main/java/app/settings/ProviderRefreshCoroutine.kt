package app.settings

import com.quavedex.flix.providers.ProviderConfigUrl
import com.quavedex.flix.providers.ProviderFetcher
import com.quavedex.flix.utils.ProviderRefresher

/**
 * Fetches the given provider config URL with [ProviderFetcher], then runs the
 * provider refresh. Both modes do the same work.
 */
internal class ProviderRefreshCoroutine(
    private val kind: Int,
    private val providerUrl: ProviderConfigUrl,
) {
    suspend fun run() {
        // The fetch finishes before refreshAll starts. If the fetch throws, the refresh does not
        // run.
        ProviderFetcher.fetch(providerUrl, false)
        ProviderRefresher.refreshAll()
    }
}
