/*
 * Searches the YTS JSON list endpoint for a movie by its IMDb id and turns each torrent it lists
 * into a TorrentResult. search runs on the IO dispatcher and returns an empty list for non-movie
 * refs. A network failure, blank body, non-ok status or malformed JSON also gives an empty list
 * rather than an exception. Each torrent becomes one result, with its hash lowercased and its
 * quality ranked and labelled through TorrentParse.
 */
package com.quavedex.flix.torrents

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

// ── YTS indexer ─────────────────────────────────────────────────────────────
// Uses the YTS JSON API, searched by IMDb id through query_term. Movies only;
// other refs return nothing.

object YtsIndexer : TorrentIndexer {
    override val name = "YTS"
    private const val BASE = "https://yts.mx/api/v2/list_movies.json"

    override fun supports(ref: TorrentRef) = ref is TorrentRef.Movie

    override suspend fun search(ref: TorrentRef): List<TorrentResult> = withContext(Dispatchers.IO) {
        if (ref !is TorrentRef.Movie) return@withContext emptyList()

        val body = runCatching {
            HttpClients.noCookies().newCall(
                Request.Builder().url("$BASE?query_term=${ref.imdbId}&limit=1").get().build()
            ).execute().use { it.body?.string() ?: "" }
        }.getOrNull()?.ifBlank { null } ?: return@withContext emptyList()

        runCatching {
            val json = JSONObject(body)
            // A missing status reads as an empty string, so it is treated like any status other
            // than a case-insensitive "ok": no results.
            if (!json.optString("status").equals("ok", true)) return@runCatching emptyList()
            val movies = json.optJSONObject("data")?.optJSONArray("movies") ?: return@runCatching emptyList()

            val results = mutableListOf<TorrentResult>()
            for (i in 0 until movies.length()) {
                val movie = movies.optJSONObject(i) ?: continue
                // title_long is preferred, and a blank one falls back to title.
                val movieTitle = movie.optString("title_long").ifBlank { movie.optString("title") }
                val torrents = movie.optJSONArray("torrents") ?: continue
                for (j in 0 until torrents.length()) {
                    val t = torrents.optJSONObject(j) ?: continue
                    val hash = t.optString("hash").trim()
                    if (hash.isBlank()) continue
                    val quality = t.optString("quality").trim()
                    // Blank parts are dropped, so "Film", "720p" and "bluray" give "Film 720p
                    // bluray", while an empty type gives "Film 720p".
                    val displayTitle = listOf(movieTitle, quality, t.optString("type").trim())
                        .filter { it.isNotBlank() }
                        .joinToString(" ")
                        .ifBlank { movieTitle }
                    results.add(
                        TorrentResult(
                            infoHash = hash.lowercase(),
                            title = displayTitle,
                            qualityRank = TorrentParse.qualityRank(quality),
                            qualityLabel = quality.takeIf { it.isNotBlank() }
                                ?.let { TorrentParse.qualityLabel(it) }
                                ?: TorrentParse.qualityLabelFor(0),
                            seeders = t.optInt("seeds", 0),
                            sizeBytes = t.optLong("size_bytes", 0L),
                            source = name,
                        )
                    )
                }
            }
            // Returns a read-only snapshot of the collected results.
            results.toList()
        }.getOrDefault(emptyList())
    }
}
