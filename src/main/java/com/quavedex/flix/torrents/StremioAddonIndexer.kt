package com.quavedex.flix.torrents

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * Stremio addon indexer — works with addons that expose the standard Stremio stream API:
 *   GET <base>/stream/movie/IMDB_ID.json
 *   GET <base>/stream/series/IMDB_ID:SEASON:EPISODE.json
 *
 * The response JSON has a top-level `streams` array; each stream object carries either an
 * `infoHash` field or a magnet URL in `url` / `externalUrl`.
 */
class StremioAddonIndexer(
    override val name: String,
    baseUrl: String
) : TorrentIndexer {

    /**
     * Trailing slashes are dropped so base plus a path that starts with "/" has exactly one slash
     * between them.
     */
    private val base = baseUrl.trim().trimEnd('/')

    /** Returns true when the base URL starts with "http". */
    fun isConfigured(): Boolean = base.startsWith("http", ignoreCase = true)

    // Claims any ref once a base URL is configured.
    override fun supports(ref: TorrentRef): Boolean = isConfigured()

    override suspend fun search(ref: TorrentRef): List<TorrentResult> =
        withContext(Dispatchers.IO) {
            if (!isConfigured()) return@withContext emptyList()
            // when is used as an exhaustive expression, so a new TorrentRef subtype needs its own
            // path here.
            val path = when (ref) {
                is TorrentRef.Movie -> "/stream/movie/${ref.imdbId}.json"
                is TorrentRef.Episode -> "/stream/series/${ref.imdbId}:${ref.season}:${ref.episode}.json"
            }
            // A network error or blank body gives an empty list; use still closes the response on
            // the early return.
            val json = runCatching {
                HttpClients.client().newCall(
                    Request.Builder().url("$base$path").get().build()
                ).execute().use { r -> r.body?.string().orEmpty().ifBlank { return@withContext emptyList() } }
            }.getOrElse { return@withContext emptyList() }

            runCatching {
                val obj = JSONObject(json)
                val arr = obj.optJSONArray("streams") ?: return@withContext emptyList()
                // The stream count is only a capacity hint; skipped entries leave the list
                // shorter.
                buildList(arr.length()) {
                    for (i in 0 until arr.length()) {
                        val it = arr.optJSONObject(i) ?: continue
                        // Extract infoHash directly, or parse from a magnet: URL embedded in url/externalUrl
                        var hash = it.optString("infoHash").trim()
                        if (hash.isBlank()) {
                            // externalUrl is read only when url is blank; a link with no
                            // recognisable hash leaves the stream skipped.
                            val link = it.optString("url").ifBlank { it.optString("externalUrl") }
                            hash = TorrentParse.infoHashFromMagnet(link) ?: ""
                        }
                        if (hash.isBlank()) continue
                        val name = it.optString("name")
                        val title = it.optString("title")
                        // Quality is read from name and title together, so a resolution in either
                        // one counts.
                        val combined = "$name $title"
                        // Prefer the source named in the title, else this indexer's name.
                        val source = TorrentParse.parseSource(title).ifBlank { this@StremioAddonIndexer.name }
                        // Seeders and size come only from the title text. Newlines in the title
                        // become spaces, and a blank title falls back to the stream name.
                        add(
                            TorrentResult(
                                hash.lowercase(),
                                title.replace("\n", " ").trim().ifBlank { name.trim() },
                                TorrentParse.qualityRank(combined),
                                TorrentParse.qualityLabel(combined),
                                TorrentParse.parseSeeders(title),
                                TorrentParse.parseSize(title),
                                source
                            )
                        )
                    }
                }
            }.getOrDefault(emptyList())
        }
}
