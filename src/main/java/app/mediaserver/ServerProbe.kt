/*
 * Loads one server's catalog through ServerCatalogFetcher. Mode 0 waits without a time limit, and
 * any other mode reruns mode 0 under a 7 s timeout. Both modes return an empty list when no client
 * can be created for the config.
 */
package app.mediaserver

import com.quavedex.flix.config.MediaServerConfig
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class ServerProbe(
    private val serverConfig: MediaServerConfig,
    private val mode: Int,
) {
    suspend fun run(): Any {
        return when (mode) {
            0 -> {
                val svc = MediaServerCatalog.create(serverConfig) ?: return emptyList<MediaServerItem>()
                coroutineScope { ServerCatalogFetcher(serverConfig, svc).run() }
            }
            // Same lookup as mode 0, bounded by a 7 s timeout; empty on timeout.
            else -> (withTimeoutOrNull(7000L) { ServerProbe(serverConfig, 0).run() } as List<*>?)
                ?: emptyList<MediaServerItem>()
        }
    }
}
