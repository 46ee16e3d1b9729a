package app.mediaserver

import com.quavedex.flix.config.MediaServerConfig
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** The whole catalog of one server: every item of every library folder, registered in [MediaServerCatalog]. */
class ServerCatalogFetcher(
    private val config: MediaServerConfig,
    private val api: MediaServerApi,
) {
    suspend fun run(): List<MediaServerItem> {
        val items = api.fetchSections().flatMap { api.fetchItems(it.id, null) }
        MediaServerCatalog.register(config, items)
        return items
    }
}

/** The stream of a catalogued item, from the client of its server. */
class StreamHandleFetcher(
    private val api: MediaServerApi,
    private val entry: ResolvedItem,
) {
    suspend fun run(): StreamHandle? = api.getStreamUrl(entry.item)
}

/**
 * Searches every server for each non-blank query at once (Emby/Jellyfin through [app.settings.MediaServerTask],
 * Plex through [MediaFetcher]); hits are registered in [MediaServerCatalog] and returned once each, in server order.
 */
class ResolveAllStreamsLambda(
    private val configs: List<MediaServerConfig>,
    private val primaryQuery: String?,
    private val secondaryQuery: String?,
) {
    suspend fun run(): List<ResolvedItem> = coroutineScope {
        val queries = listOfNotNull(primaryQuery, secondaryQuery).filter { it.isNotBlank() }.distinct()
        configs.map { config -> async { config to queries.flatMap { search(config, it) } } }.awaitAll()
            .flatMap { (config, items) ->
                MediaServerCatalog.register(config, items)
                items.map { ResolvedItem(config, it) }
            }
            .distinctBy { it.item.composedId }
    }

    companion object {
        /** One server searched for [query]; none for a server of an unknown type. */
        @Suppress("UNCHECKED_CAST")
        suspend fun search(config: MediaServerConfig, query: String): List<MediaServerItem> =
            when (val api = MediaServerCatalog.create(config)) {
                is EmbyClient -> app.settings.MediaServerTask(3, null, query, api).run() as List<MediaServerItem>
                is PlexSource -> MediaFetcher(api, 0, query).run() as List<MediaServerItem>
                else -> emptyList()
            }
    }
}
