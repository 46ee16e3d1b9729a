package aggregator

import app.mediaserver.EmbyClient
import app.mediaserver.ItemKind
import app.mediaserver.MediaServerCatalog
import app.mediaserver.PlexSource
import app.mediaserver.ResolvedItem
import app.mediaserver.ServerListFetcher
import app.mediaserver.ServerVideoLoader
import com.quavedex.flix.models.Video
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * The media-server sources of a movie or an episode: the config's Plex/Jellyfin/Emby servers are searched for the
 * title; each hit of the same kind and title (for an episode, its episode of that season and number) becomes a
 * direct-stream server. Servers that have none, fail or time out give nothing.
 */
object ServersAggregate {
    suspend fun find(type: Video.Type): List<Video.Server> {
        val (title, kind) = when (type) {
            is Video.Type.Movie -> type.title to ItemKind.MOVIE
            is Video.Type.Episode -> type.tvShow.title to ItemKind.SERIES
        }
        val hits = ServerListFetcher(title, null).run()
            .filter { it.item.type == kind && it.item.title.equals(title, ignoreCase = true) }
        return coroutineScope {
            hits.map { hit -> async { serverOf(hit, type) } }.awaitAll().filterNotNull()
        }
    }

    private suspend fun serverOf(hit: ResolvedItem, type: Video.Type): Video.Server? {
        val entry = if (type is Video.Type.Episode) episodeOf(hit, type.season.number, type.number) ?: return null else hit
        MediaServerCatalog.catalog[entry.item.composedId] = entry
        return ServerVideoLoader(entry.item.composedId).load()
    }

    /** The episode [season]x[number] of a series hit, looked up on its server. */
    private suspend fun episodeOf(series: ResolvedItem, season: Int, number: Int): ResolvedItem? {
        val config = series.config
        val api = MediaServerCatalog.create(config) ?: return null
        val id = when (api) {
            is EmbyClient -> api.getJson("/Shows/${series.item.serverItemId}/Episodes", buildMap {
                put("api_key", config.token); put("Season", season.toString())
                api.sanitizedUserId().takeIf { it.isNotEmpty() }?.let { put("UserId", it) }
            })?.let { body -> findEpisode(body, "Items", "ParentIndexNumber", "IndexNumber", "Id", season, number) }
            is PlexSource -> api.requestJson("/library/metadata/${series.item.serverItemId}/allLeaves", emptyMap())
                ?.let { body -> findEpisode(body, "MediaContainer.Metadata", "parentIndex", "index", "ratingKey", season, number) }
            else -> null
        } ?: return null
        return api.fetchItem(id, config.id)?.let { ResolvedItem(config, it) }
    }

    private fun findEpisode(body: String, listPath: String, seasonKey: String, numberKey: String, idKey: String, season: Int, number: Int): String? {
        val json = runCatching { JSONObject(body) }.getOrNull() ?: return null
        val list = listPath.split('.').let { keys ->
            keys.dropLast(1).fold(json as JSONObject?) { o, k -> o?.optJSONObject(k) }?.optJSONArray(keys.last())
        } ?: return null
        return (0 until list.length()).mapNotNull { list.optJSONObject(it) }
            .firstOrNull { it.optInt(seasonKey, -1) == season && it.optInt(numberKey, -1) == number }
            ?.optString(idKey)?.ifEmpty { null }
    }
}
