/*
 * Resolves streams for up to two queries across every media server in the cached remote config. It
 * returns an empty list when both queries are blank or no servers are configured.
 */
package app.mediaserver

import com.quavedex.flix.config.RemoteConfigStore
import kotlinx.coroutines.coroutineScope

class ServerListFetcher(
    private val primaryQuery: String?,
    private val secondaryQuery: String?,
) {
    suspend fun run(): List<ResolvedItem> {
        if (primaryQuery.isNullOrBlank() && secondaryQuery.isNullOrBlank()) return emptyList()
        val configs = RemoteConfigStore.cached()?.mediaServers.orEmpty()
        if (configs.isEmpty()) return emptyList()
        return coroutineScope { ResolveAllStreamsLambda(configs, primaryQuery, secondaryQuery).run() }
    }
}
