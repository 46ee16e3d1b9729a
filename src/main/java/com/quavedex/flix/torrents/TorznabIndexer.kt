package com.quavedex.flix.torrents

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.net.URLEncoder

// ── Generic Torznab indexer ─────────────────────────────────────────────────
//
// Queries a user-configured Torznab endpoint by IMDb id and extracts the
// results from the returned RSS items.

class TorznabIndexer(baseUrl: String, private val apiKey: String) : TorrentIndexer {
    override val name = "Torznab"

    // Trimmed and stripped of trailing slashes so the query can be appended directly.
    private val base = baseUrl.trim().trimEnd('/')

    override fun supports(ref: TorrentRef) = isConfigured()
    /**
     * Case-insensitive, so both "http" and "https" bases pass, and a blank base never does.
     */
    fun isConfigured() = base.startsWith("http", true)

    override suspend fun search(ref: TorrentRef): List<TorrentResult> = withContext(Dispatchers.IO) {
        if (!isConfigured()) return@withContext emptyList()
        val imdbId = when (ref) {
            is TorrentRef.Movie -> ref.imdbId
            is TorrentRef.Episode -> ref.imdbId
        }
        // Only the numeric part is sent, e.g. "tt0133093" becomes "0133093"; an id that is just
        // "tt" yields no search.
        val imdb = imdbId.removePrefix("tt")
        if (imdb.isBlank()) return@withContext emptyList()

        // Bases that already carry a query string get the parameters appended with "&".
        val separator = if (base.contains("?")) "&" else "?"

        // Movie → t=movie, episode → t=tvsearch with season/episode, both matched
        // by IMDb id.
        val params = buildString {
            when (ref) {
                is TorrentRef.Movie -> append("t=movie&imdbid=").append(imdb)
                is TorrentRef.Episode -> append("t=tvsearch&imdbid=").append(imdb)
                    .append("&season=").append(ref.season)
                    .append("&ep=").append(ref.episode)
            }
            // Only the key is URL-encoded; the other parameters are appended as they are.
            if (apiKey.isNotBlank()) append("&apikey=").append(URLEncoder.encode(apiKey, "UTF-8"))
        }

        // A network failure, an exception or a blank body all give an empty list instead of
        // throwing.
        val body = runCatching {
            HttpClients.noCookies().newCall(Request.Builder().url(base + separator + params).get().build())
                .execute().use { it.body?.string() ?: "" }
        }.getOrNull()?.ifBlank { null } ?: return@withContext emptyList()

        // Each <item> is extracted with a regex instead of an XML parser.
        runCatching {
            // Non-greedy, so each item body stops at its own closing tag; any failure while
            // parsing drops every result.
            Regex("<item>(.*?)</item>", RegexOption.DOT_MATCHES_ALL).findAll(body).mapNotNull { match ->
                val item = match.groups[1]!!.value
                // Prefer the `torznab:attr` fields; fall back to the magnet link
                // for the hash and to <size>/<enclosure length=> for the size.
                val hash = (attr(item, "infohash") ?: TorrentParse.infoHashFromMagnet(item))?.lowercase()
                    ?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                val title = tag(item, "title")?.let { unwrapCdata(it).trim() }.orEmpty()
                    .ifBlank { return@mapNotNull null }
                // A missing or non-numeric seeders value counts as 0.
                val seeders = (attr(item, "seeders") ?: 0.toString()).toIntOrNull() ?: 0
                // Lookup order is the size attribute, then <size>, then the enclosure length;
                // anything unparsable gives 0.
                val size = (attr(item, "size") ?: tag(item, "size") ?: enclosureLength(item))
                    ?.toLongOrNull() ?: 0L

                TorrentResult(
                    infoHash = hash,
                    title = title,
                    qualityRank = TorrentParse.qualityRank(title),
                    qualityLabel = TorrentParse.qualityLabel(title),
                    seeders = seeders,
                    sizeBytes = size,
                    source = name,
                )
            }.toList()
        }.getOrDefault(emptyList())
    }

    /**
     * Expects name before value, e.g. name="seeders" value="12" gives "12".
     */
    private fun attr(item: String, attrName: String): String? =
        Regex("name=\"$attrName\"\\s+value=\"([^\"]*)\"", RegexOption.IGNORE_CASE)
            .find(item)?.groups?.get(1)?.value?.trim()

    /**
     * Returns only the first match; the opening tag may carry attributes.
     */
    private fun tag(item: String, name: String): String? =
        Regex("<$name[^>]*>(.*?)</$name>", RegexOption.DOT_MATCHES_ALL)
            .find(item)?.groups?.get(1)?.value

    private fun enclosureLength(item: String): String? =
        Regex("<enclosure[^>]*\\blength=\"(\\d+)\"", RegexOption.IGNORE_CASE)
            .find(item)?.groups?.get(1)?.value

    /** Returns the CDATA content when present, the text unchanged otherwise. */
    private fun unwrapCdata(text: String): String =
        Regex("<!\\[CDATA\\[(.*?)]]>", RegexOption.DOT_MATCHES_ALL).find(text)?.groups?.get(1)?.value ?: text
}
