/*
 * Fetches EZTV torrent listings for one TV episode and turns matching entries into TorrentResult
 * values. supports admits only Episode refs, and search repeats that check before doing network
 * work. search builds a numeric IMDb id, fetches the listing on the IO dispatcher, then keeps only
 * entries whose season and episode equal the ref's. Any network failure, blank body or JSON error
 * yields an empty list rather than an exception.
 */
package com.quavedex.flix.torrents

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * EZTV — TV series only. API: https://eztvx.to/api/get-torrents
 *
 * Results are matched by season and episode; the torrent hash from the API is used directly.
 */
object EztvIndexer : TorrentIndexer {

    override val name = "EZTV"

    override fun supports(ref: TorrentRef): Boolean = ref is TorrentRef.Episode

    override suspend fun search(ref: TorrentRef): List<TorrentResult> =
        withContext(Dispatchers.IO) {
            val ep = ref as? TorrentRef.Episode ?: return@withContext emptyList()
            // Strips the prefix and leading zeros, so "tt0944947" becomes "944947"; an id of only
            // zeros or an empty id returns no results.
            val imdbId = ep.imdbId.removePrefix("tt").trimStart('0').ifBlank { return@withContext emptyList() }
            val url = "$API_BASE?imdb_id=$imdbId&limit=100&page=1"

            val json = runCatching {
                HttpClients.client().newCall(
                    Request.Builder().url(url).get().build()
                ).execute().use { r -> r.body?.string().orEmpty().ifBlank { return@withContext emptyList() } }
            }.getOrElse { return@withContext emptyList() }

            // A JSON error partway through discards every entry already built, not just the bad
            // one.
            runCatching {
                val obj = JSONObject(json)
                val arr = obj.optJSONArray("torrents") ?: return@withContext emptyList()
                buildList {
                    for (i in 0 until arr.length()) {
                        val item = arr.optJSONObject(i) ?: continue
                        // Missing or non-numeric season and episode values become -1, which fails
                        // the match unless the ref itself holds -1.
                        val season = item.optString("season").toIntOrNull() ?: -1
                        val episode = item.optString("episode").toIntOrNull() ?: -1
                        if (season != ep.season || episode != ep.episode) continue
                        val hash = item.optString("hash").trim().takeIf { it.isNotBlank() } ?: continue
                        // Falls back to the filename when the title is blank.
                        val title = item.optString("title").trim().ifBlank { item.optString("filename").trim() }
                        val seeders = item.optInt("seeds", 0)
                        val sizeBytes = item.optString("size_bytes").toLongOrNull() ?: 0L
                        // The lowercased hash fills the magnet slot of TorrentResult.
                        val magnet = hash.lowercase()
                        add(
                            TorrentResult(
                                magnet,
                                title,
                                TorrentParse.qualityRank(title),
                                TorrentParse.qualityLabel(title),
                                seeders,
                                sizeBytes,
                                name
                            )
                        )
                    }
                }
            }.getOrDefault(emptyList())
        }

    private const val API_BASE = "https://eztvx.to/api/get-torrents"
}
