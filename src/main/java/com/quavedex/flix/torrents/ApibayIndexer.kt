/*
 * Searches the apibay endpoint by IMDb id and turns the returned JSON array into TorrentResult
 * entries. Movie and episode refs use the same id, and episode results are then narrowed by a
 * season/episode tag in the title. A network failure, a blank body, a reply that is not an array,
 * or an exception while building the list all yield an empty list, so an empty result does not
 * tell "no matches" apart from "request failed". Entries without a usable hash or name are skipped
 * one by one.
 */
package com.quavedex.flix.torrents

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import java.util.Locale

object ApibayIndexer : TorrentIndexer {

    override val name = "TPB"

    override suspend fun search(ref: TorrentRef): List<TorrentResult> = withContext(Dispatchers.IO) {
        val imdb = when (ref) {
            is TorrentRef.Movie -> ref.imdbId
            is TorrentRef.Episode -> ref.imdbId
        }

        if (imdb.isBlank()) return@withContext emptyList()

        val url = "$BASE?q=$imdb&cat=0"

        val body = runCatching {
            HttpClients.client()
                .newCall(Request.Builder().url(url).get().build())
                .execute()
                .use { r -> r.body?.string().orEmpty() }
                .takeIf { it.isNotBlank() }
        }.getOrNull() ?: return@withContext emptyList()

        // getOrElse returns from search with an empty list when the body does not parse as a JSON
        // array.
        val arr = runCatching { JSONArray(body) }.getOrElse { return@withContext emptyList() }

        try {
            // The array length is only a capacity hint, since skipped entries make the list
            // shorter.
            buildList(arr.length()) {
                for (i in 0 until arr.length()) {
                    // Elements that are not objects are skipped instead of ending the loop.
                    val o = arr.optJSONObject(i) ?: continue

                    val infoHash = o.optString("info_hash").trim()
                    if (infoHash.isBlank()) continue
                    // Entries whose hash equals EMPTY_HASH in any letter case are dropped.
                    if (infoHash.equals(EMPTY_HASH, ignoreCase = true)) continue

                    val titleRaw = o.optString("name").trim()
                    if (titleRaw.isBlank()) continue
                    // Entries named exactly "No results returned" in any letter case are dropped
                    // as well.
                    if (titleRaw.equals("No results returned", ignoreCase = true)) continue

                    if (ref is TorrentRef.Episode && !matchesEpisode(titleRaw, ref)) continue

                    // Both fields are read as strings and then parsed, so a missing or non-numeric
                    // value becomes 0.
                    val seeders = o.optString("seeders").toIntOrNull() ?: 0
                    val sizeBytes = o.optString("size").toLongOrNull() ?: 0L

                    add(
                        TorrentResult(
                            infoHash = infoHash.lowercase(Locale.ROOT),
                            title = titleRaw,
                            qualityRank = TorrentParse.qualityRank(titleRaw),
                            qualityLabel = TorrentParse.qualityLabel(titleRaw),
                            seeders = seeders,
                            sizeBytes = sizeBytes,
                            source = name
                        )
                    )
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun matchesEpisode(title: String, ref: TorrentRef.Episode): Boolean {
        val t = title.lowercase(Locale.US)
        val s = ref.season
        val e = ref.episode

        // Season 1 episode 5 gives "s01e05" and "1x05". Season 12 episode 3 gives "s12e03" and
        // "12x03". The season in the second tag is not zero-padded.
        val tag1 = String.format(Locale.ROOT, "s%02de%02d", s, e)
        val tag2 = String.format(Locale.ROOT, "${s}x%02d", e)

        // Substring match on the lowercased title, so a tag anywhere in the name counts.
        return t.contains(tag1) || t.contains(tag2)
    }

    private const val BASE = "https://apibay.org/q.php"
    private const val EMPTY_HASH = "0000000000000000000000000000000000000000"
}
