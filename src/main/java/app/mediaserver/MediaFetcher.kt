/*
 * Turns a query into Plex search results or into a playable URL. Both paths request JSON through
 * PlexSource.requestJson and read the MediaContainer.Metadata array. run returns a
 * List<MediaServerItem> for mode 0 and a StreamHandle or null for any other mode, so a caller must
 * cast the result according to the mode it passed. A missing body, unparsable JSON or a missing
 * field ends in an empty list or null rather than an exception.
 */
package app.mediaserver

import org.json.JSONObject

/** Mode 0 searches a Plex server; any other mode resolves a direct stream for a rating key. */
class MediaFetcher(
    private val service: PlexSource,
    private val mode: Int,
    private val query: String,
) {
    suspend fun run(): Any? =
        when (mode) {
            0 -> search()
            else -> details()
        }

    private fun search(): List<MediaServerItem> {
        val config = service.config
        // A blank query returns before any request is made.
        if (query.isBlank()) return emptyList()
        val body =
            service.requestJson(
                "/search",
                mapOf(
                    "query" to query,
                    "limit" to LIMIT.toString(),
                ),
            ) ?: return emptyList()
        // A parse error is caught and treated the same as a missing Metadata array.
        val metadata =
            try {
                JSONObject(body)
                    .optJSONObject("MediaContainer")
                    ?.optJSONArray("Metadata")
            } catch (e: Throwable) {
                null
            } ?: return emptyList()
        val out = ArrayList<MediaServerItem>(metadata.length())
        for (i in 0 until metadata.length()) {
            val m = metadata.optJSONObject(i) ?: continue
            // Only "movie" and "show" entries are kept; any other type is skipped.
            val type =
                when (m.optString("type")) {
                    "movie" -> ItemKind.MOVIE
                    "show" -> ItemKind.SERIES
                    else -> continue
                }
            val ratingKey = m.optString("ratingKey")
            if (ratingKey.isEmpty()) continue
            val title = m.optString("title")
            if (title.isEmpty()) continue
            // Non-blank thumb and art paths become full URLs through service.imageUrl, and blank
            // ones become null.
            val poster = m.optString("thumb").ifBlank { null }?.let { service.imageUrl(it) }
            val backdrop = m.optString("art").ifBlank { null }?.let { service.imageUrl(it) }
            // composedId follows the ms:plex:<configId>:<ratingKey> form that the catalog is keyed
            // on. A zero year and a zero or NaN rating become null. Duration is converted from ms
            // to whole minutes, so 5,430,000 ms gives 90. Position and duration stay 0 because
            // search carries no playback state.
            out.add(
                MediaServerItem(
                    serverItemId = ratingKey,
                    composedId = "ms:plex:${config.id}:$ratingKey",
                    type = type,
                    title = title,
                    year = m.optInt("year", 0).takeIf { it > 0 },
                    overview = m.optString("summary").ifBlank { null },
                    poster = poster,
                    banner = backdrop,
                    rating = m.optDouble("rating", 0.0).takeIf { !it.isNaN() && it > 0 },
                    runtimeMinutes =
                        m
                            .optLong("duration", 0L)
                            .takeIf { it > 0 }
                            ?.let { (it / 60_000L).toInt() },
                    genres = emptyList(),
                    providerLabel = config.name,
                    positionMs = 0L,
                    durationMs = 0L,
                ),
            )
            // LIMIT is already sent to the server, but this check also caps the list if the server
            // returns more.
            if (out.size >= LIMIT) break
        }
        return out
    }

    private fun details(): StreamHandle? {
        val config = service.config
        // In this mode the query holds the rating key and becomes part of the metadata path.
        val body = service.requestJson("/library/metadata/$query", emptyMap()) ?: return null
        val metadata =
            try {
                JSONObject(body)
                    .optJSONObject("MediaContainer")
                    ?.optJSONArray("Metadata")
                    ?.optJSONObject(0)
            } catch (e: Throwable) {
                null
            }
        // Only the first Metadata, the first Media and the first Part are read. If any level is
        // missing, partKey is null and the method returns null.
        val part =
            metadata
                ?.optJSONArray("Media")
                ?.optJSONObject(0)
                ?.optJSONArray("Part")
                ?.optJSONObject(0)
        val partKey = part?.optString("key")?.ifBlank { null } ?: return null
        // The separator depends on the key: /library/parts/5/file.mkv gets ?X-Plex-Token=..., and
        // a key that already contains ? gets &X-Plex-Token=....
        val withToken = "${partKey}${if (partKey.contains("?")) "&" else "?"}X-Plex-Token=${config.token}"
        return StreamHandle(url = "${config.url}$withToken")
    }

    companion object {
        /**
         * LIMIT is both the requested result count and the maximum list size.
         */
        private const val LIMIT = 24
    }
}
