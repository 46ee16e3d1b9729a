/*
 * Fetches up to 24 partly watched items from one media server and turns each JSON entry into a
 * MediaServerItem that carries its resume position and its length in milliseconds. invoke branches
 * once on g, sends one request to the server and parses the body with org.json. It then walks the
 * resulting array and skips entries that lack an id, a title or a known kind. A missing user id, a
 * null response, an unparsable body or a missing array each lead to an empty list rather than an
 * exception.
 */
package androidx.lifecycle

import app.mediaserver.EmbyClient
import app.mediaserver.ItemKind
import app.mediaserver.MediaServerItem
import app.mediaserver.PlexSource
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * A media server's "continue watching" list, chosen by [g]: 1 loads the Emby/Jellyfin resume list of
 * the [EmbyClient] [i], 2 the Plex on-deck list of the [PlexSource] [i] (the app modes of
 * MediaLibraryLoader.kt's `t_2`). If [i] is not of the type that mode expects, the cast throws
 * ClassCastException. Started for every server by [app.mediaserver.AllServersContinueWatching].
 */
class ContinueWatchingLoader(
    @JvmField val i: Any?,
    @JvmField val g: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Each branch builds its own list and returns it, so the result is a List<MediaServerItem>
     * typed as Any?.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Only 1 selects the Emby/Jellyfin branch; every other value of g, not just 2, runs the
        // Plex branch.
        when (g) {
            1 -> {
                val client = i as EmbyClient
                val config = client.config
                var items: List<MediaServerItem> = emptyList()
                // Without a user id the per-user resume path cannot be built, so no request is
                // made and the empty list is returned.
                if (config.userId.length > 0) {
                    // Asks for at most 24 items and only the fields read below; RunTimeTicks and
                    // UserData supply the length and the resume point.
                    val response = client.getJson(
                        "/Users/${config.userId}/Items/Resume",
                        mapOf(
                            "Limit" to 24.toString(),
                            "Fields" to "Overview,Genres,ProductionYear,CommunityRating,RunTimeTicks,UserData",
                            "MediaTypes" to "Video",
                            "EnableImageTypes" to "Primary,Backdrop",
                        ),
                    )
                    if (response != null) {
                        // The parse is guarded so that a malformed body yields null, the same as a
                        // body without an Items array; the opt reads below return defaults instead
                        // of throwing on missing keys.
                        val array = runCatching { JSONObject(response).optJSONArray("Items") }.getOrNull()
                        if (array != null) {
                            val list = ArrayList<MediaServerItem>(array.length())
                            for (index in 0 until array.length()) {
                                val obj = array.optJSONObject(index) ?: continue
                                val id = obj.optString("Id")
                                // Entries without an Id or a Name are dropped, since the id keys
                                // the image URLs and the source id.
                                if (id.length == 0) continue
                                val name = obj.optString("Name")
                                if (name.length == 0) continue
                                // Episodes are stored as SERIES like their show; any other Type
                                // value skips the entry.
                                val kind = when (obj.optString("Type")) {
                                    "Movie" -> ItemKind.MOVIE
                                    "Series", "Episode" -> ItemKind.SERIES
                                    else -> continue
                                }
                                // Emby ticks are 100 ns units; dividing by 10 000 gives milliseconds.
                                val runTimeTicks = obj.optLong("RunTimeTicks", 0L)
                                // A 90-minute film has 54 000 000 000 ticks, which gives 5 400 000
                                // ms here; missing or negative ticks give 0.
                                val runtimeMs = if (runTimeTicks > 0L) runTimeTicks / 10000L else 0L
                                // The resume point sits in the item's UserData object; when that
                                // object is absent, the position is 0.
                                val positionTicks =
                                    obj.optJSONObject("UserData")?.optLong("PlaybackPositionTicks", 0L) ?: 0L
                                val positionMs = if (positionTicks > 0L) positionTicks / 10000L else 0L
                                val genreArray = obj.optJSONArray("Genres")
                                // Blank genre strings are removed, and a missing Genres array
                                // gives an empty list.
                                val genres = if (genreArray != null) {
                                    (0 until genreArray.length())
                                        .map { genreArray.optString(it) }
                                        .filter { !it.isBlank() }
                                } else {
                                    emptyList()
                                }
                                // The source id joins the server type, the config id and the item
                                // id, so equal item ids on two servers stay distinct.
                                val sourceId = "ms:${config.type}:${config.id}:$id"
                                // A year of 0, meaning missing, becomes null, and so does a blank
                                // overview on the next line.
                                val year = obj.optInt("ProductionYear", 0).takeIf { it > 0 }
                                val overview = obj.optString("Overview").takeIf { !it.isBlank() }
                                val posterUrl = client.buildImageUrl(id, "Primary")
                                val backdropUrl = client.buildImageUrl(id, "Backdrop")
                                // NaN and non-positive ratings both become null.
                                val rating = obj.optDouble("CommunityRating", 0.0)
                                    .takeIf { !it.isNaN() && it > 0.0 }
                                // Whole minutes, rounded down: 5 400 000 ms gives 90, and a zero
                                // runtime gives null rather than 0.
                                val runtimeMinutes = runtimeMs.takeIf { it > 0L }?.let { (it / 60000L).toInt() }
                                list.add(
                                    MediaServerItem(
                                        id, sourceId, kind, name, year, overview, posterUrl, backdropUrl, rating,
                                        runtimeMinutes, genres, config.name, positionMs, runtimeMs,
                                    )
                                )
                            }
                            items = list
                        }
                    }
                }
                return items
            }
            else -> {
                // Any g other than 1 lands here, so i must be a PlexSource; its config supplies
                // the id and display name for each item.
                val source = i as PlexSource
                val config = source.config
                // The on-deck request passes a container size of 24 as its only parameter, the
                // same cap as the Emby branch.
                val response = source.requestJson(
                    "/library/onDeck",
                    mapOf("X-Plex-Container-Size" to 24.toString()),
                )
                var items: List<MediaServerItem> = emptyList()
                if (response != null) {
                    // Items sit under MediaContainer.Metadata; a parse failure or a missing level
                    // gives null and so an empty list.
                    val array = runCatching {
                        JSONObject(response).optJSONObject("MediaContainer")?.optJSONArray("Metadata")
                    }.getOrNull()
                    if (array != null) {
                        val list = ArrayList<MediaServerItem>(array.length())
                        for (index in 0 until array.length()) {
                            val obj = array.optJSONObject(index) ?: continue
                            // ratingKey serves as both the item id and the tail of the source id;
                            // entries without one are skipped.
                            val ratingKey = obj.optString("ratingKey")
                            if (ratingKey.length == 0) continue
                            // Plex types are lower case; an episode counts as SERIES, as in the
                            // Emby branch, and any other type is skipped.
                            val kind = when (obj.optString("type")) {
                                "movie" -> ItemKind.MOVIE
                                "show", "episode" -> ItemKind.SERIES
                                else -> continue
                            }
                            val title = obj.optString("title")
                            if (title.length == 0) continue
                            // thumb and art are server paths passed through imageUrl; a blank path
                            // gives a null URL.
                            val posterUrl = obj.optString("thumb")
                                .takeIf { !it.isBlank() }
                                ?.let { source.imageUrl(it) }
                            val backdropUrl = obj.optString("art")
                                .takeIf { !it.isBlank() }
                                ?.let { source.imageUrl(it) }
                            // viewOffset and duration are used unchanged as milliseconds, filling
                            // the same position and length slots that the Emby branch fills after
                            // dividing its ticks.
                            val viewOffset = obj.optLong("viewOffset", 0L)
                            val duration = obj.optLong("duration", 0L)
                            // The type segment here is the literal plex, whereas the Emby branch
                            // uses config.type.
                            val sourceId = "ms:plex:${config.id}:$ratingKey"
                            val year = obj.optInt("year", 0).takeIf { it > 0 }
                            val summary = obj.optString("summary").takeIf { !it.isBlank() }
                            val rating = obj.optDouble("rating", 0.0).takeIf { !it.isNaN() && it > 0.0 }
                            // A duration of 2 700 000 gives 45 minutes, and 0 gives null.
                            val runtimeMinutes = duration.takeIf { it > 0L }?.let { (it / 60000L).toInt() }
                            // Genres are not read from on-deck entries, so every Plex item gets an
                            // empty genre list.
                            list.add(
                                MediaServerItem(
                                    ratingKey, sourceId, kind, title, year, summary, posterUrl, backdropUrl, rating,
                                    runtimeMinutes, emptyList(), config.name, viewOffset, duration,
                                )
                            )
                        }
                        items = list
                    }
                }
                return items
            }
        }
    }
}
