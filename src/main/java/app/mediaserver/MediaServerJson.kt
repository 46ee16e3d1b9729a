/*
 * Turns Emby/Jellyfin JSON text and arrays into MediaServerItem, MediaServerDetails and
 * MediaSection values. toMediaItem does the item mapping, and parseMediaItem, toMediaItems and
 * parseMediaDetails all go through it. Every function swallows parse failures and drops entries
 * with no Id or Name or with an unsupported Type, so callers get null or a shorter list rather
 * than an exception.
 */
package app.mediaserver

import com.quavedex.flix.config.MediaServerConfig
import org.json.JSONArray
import org.json.JSONObject

/** Emby/Jellyfin item JSON: one item, or null when it is unreadable, has no Id/Name or is neither movie nor series. */
internal fun JSONObject.toMediaItem(config: MediaServerConfig): MediaServerItem? {
    // optString gives empty text for a missing key, so ifEmpty returns null from the whole
    // function.
    val id = optString("Id").ifEmpty { return null }
    val name = optString("Name").ifEmpty { return null }
    // Episodes are mapped to SERIES, the same as series.
    val kind = when (optString("Type")) {
        "Movie" -> ItemKind.MOVIE
        "Series", "Episode" -> ItemKind.SERIES
        else -> return null
    }
    // Ticks are 100 ns units: 10,000 ticks make 1 ms.
    val ticks = optLong("RunTimeTicks", 0L)
    // For example, 72,000,000,000 ticks give 7,200,000 ms, and 7,200,000 / 60,000 gives 120
    // runtime minutes.
    val runtimeMs = if (ticks > 0) ticks / 10_000 else 0L
    // The resume position comes from UserData and uses the same 10,000 ticks per ms; when it is
    // missing the position is 0.
    val positionTicks = optJSONObject("UserData")?.optLong("PlaybackPositionTicks", 0L) ?: 0L
    val genres = optJSONArray("Genres")?.let { a -> (0 until a.length()).map { a.optString(it) }.filter { it.isNotBlank() } }
    // Image URLs are built from the item id and the image type, so poster and banner are never
    // null; the token travels as the api_key query parameter.
    val image = { type: String -> "${config.url}/Items/$id/Images/$type?api_key=${config.token}&quality=90" }
    // composedId puts the server type and server id in front of the item id, which keeps equal ids
    // from different servers apart; ResolveAllStreamsLambda removes duplicates by it.
    return MediaServerItem(
        serverItemId = id,
        composedId = "ms:${config.type}:${config.id}:$id",
        type = kind,
        title = name,
        year = optInt("ProductionYear", 0).takeIf { it > 0 },
        overview = optString("Overview").takeIf { it.isNotBlank() },
        poster = image("Primary"),
        banner = image("Backdrop"),
        rating = optDouble("CommunityRating", 0.0).takeIf { !it.isNaN() && it > 0 },
        runtimeMinutes = runtimeMs.takeIf { it > 0 }?.let { (it / 60_000).toInt() },
        genres = genres ?: emptyList(),
        providerLabel = config.name,
        positionMs = if (positionTicks > 0) positionTicks / 10_000 else 0L,
        durationMs = runtimeMs,
    )
}

/**
 * Gives null for text that is not a JSON object or for an object that toMediaItem rejects.
 */
internal fun String.parseMediaItem(config: MediaServerConfig): MediaServerItem? =
    runCatching { JSONObject(this) }.getOrNull()?.toMediaItem(config)

/** The array under [key] of this JSON text; null when the text or the key is missing. */
internal fun String.jsonArrayData(key: String): JSONArray? =
    runCatching { JSONObject(this).optJSONArray(key) }.getOrNull()

/**
 * Non-object or rejected elements are skipped, so the list can be shorter than the array.
 */
internal fun JSONArray.toMediaItems(config: MediaServerConfig): List<MediaServerItem> =
    (0 until length()).mapNotNull { optJSONObject(it)?.toMediaItem(config) }

internal fun String.parseMediaDetails(config: MediaServerConfig): MediaServerDetails? {
    val json = runCatching { JSONObject(this) }.getOrNull() ?: return null
    val item = json.toMediaItem(config) ?: return null
    // Collects the Name of each object in the array under key and skips blank names; a missing
    // array gives an empty list.
    val names = { key: String ->
        json.optJSONArray(key)?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it)?.optString("Name")?.ifBlank { null } } }
            ?: emptyList()
    }
    return MediaServerDetails(item, names("People"), names("Studios"))
}

/**
 * Sections with no Id are dropped, a blank CollectionType becomes null, and providerLabel is the
 * server's name.
 */
internal fun JSONArray.toMediaSections(config: MediaServerConfig): List<MediaSection> =
    (0 until length()).mapNotNull { i ->
        val o = optJSONObject(i) ?: return@mapNotNull null
        val id = o.optString("Id").ifEmpty { return@mapNotNull null }
        MediaSection(id, o.optString("Name"), o.optString("CollectionType").ifBlank { null }, config.name)
    }
