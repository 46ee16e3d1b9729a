package com.quavedex.flix.torrents

import com.quavedex.flix.config.RemoteConfig
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Fans a [TorrentRef] out to every indexer the [RemoteConfig] makes available, in parallel,
 * with a per-indexer timeout so one dead indexer can't stall the search. A failing or timed-out
 * indexer contributes no results. Results are de-duplicated by info-hash (a torrent listed by
 * two indexers shows once, the better record wins).
 */
object TorrentAggregator {

    /**
     * Used only when no configured add-on yields an http(s) base URL.
     */
    private const val PUBLIC_TORRENTIO = "https://torrentio.strem.fun"
    /**
     * Indexers run concurrently, so the whole search waits roughly this long at most, not this
     * times the indexer count.
     */
    private const val PER_INDEXER_TIMEOUT_MS = 7_000L

    suspend fun search(ref: TorrentRef, cfg: RemoteConfig): List<TorrentResult> =
        withContext(Dispatchers.IO) {
            // Indexers that decline the ref are never launched.
            val indexers = indexersFor(cfg).filter { it.supports(ref) }
            val results = coroutineScope {
                indexers
                    .map { indexer ->
                        async {
                            try {
                                // A timeout gives null, which becomes an empty list, so a slow
                                // indexer drops out without failing the others.
                                withTimeoutOrNull(PER_INDEXER_TIMEOUT_MS) { indexer.search(ref) } ?: emptyList()
                            } catch (e: Exception) {
                                emptyList()
                            }
                        }
                    }
                    .awaitAll()
                    .flatten()
            }
            // For a specific episode, keep only torrents that name that exact episode and
            // don't look like season, complete or range packs.
            val deduped = dedupe(results)
            // Dedupe runs first, so the title of the winning record per hash decides whether it
            // survives. An episode search can return nothing.
            if (ref is TorrentRef.Episode) preferSpecificEpisode(deduped, ref) else deduped
        }

    /** De-dup by info-hash, preferring the record with more seeders (then larger size, then better quality). */
    internal fun dedupe(results: List<TorrentResult>): List<TorrentResult> {
        // Keeps first-seen order. Replacing a value keeps the key's original position.
        val byHash = LinkedHashMap<String, TorrentResult>()
        for (r in results) {
            // Results without a hash are dropped, never kept.
            if (r.infoHash.isBlank()) continue
            val prev = byHash[r.infoHash]
            if (prev == null || isBetter(r, prev)) byHash[r.infoHash] = r
        }
        return byHash.values.toList()
    }

    /**
     * Strict comparison: on a full tie it returns false, so the earlier record stays. Example: 50
     * seeders beats 40 regardless of size.
     */
    private fun isBetter(a: TorrentResult, b: TorrentResult): Boolean = when {
        a.seeders != b.seeders -> a.seeders > b.seeders
        a.sizeBytes != b.sizeBytes -> a.sizeBytes > b.sizeBytes
        else -> a.qualityRank > b.qualityRank
    }

    /**
     * Build the ordered indexer list from config: the configured Stremio add-ons (or the public
     * Torrentio instance when none is usable), then the direct site indexers (YTS, apibay, EZTV),
     * then the optional Knightcrawler, Comet and Torznab endpoints when their URLs are set.
     */
    internal fun indexersFor(cfg: RemoteConfig): List<TorrentIndexer> {
        val stremio = cfg.addons.mapNotNull { a ->
            val base = a.url.trim().removeSuffix("/manifest.json").removeSuffix("/").trim()
            if (base.startsWith("http", ignoreCase = true)) StremioAddonIndexer(a.name.ifBlank { "Addon" }, base) else null
        }
        val out = mutableListOf<TorrentIndexer>()
        if (stremio.isNotEmpty()) {
            out += stremio
        } else {
            out += StremioAddonIndexer("Torrentio", PUBLIC_TORRENTIO) // zero-config default
        }
        // Direct site indexers, always queried.
        out += YtsIndexer
        out += ApibayIndexer
        out += EztvIndexer
        // A blank URL counts as unset.
        cfg.knightcrawlerUrl?.takeIf { it.isNotBlank() }
            ?.let { out += StremioAddonIndexer("Knightcrawler", it) }
        cfg.cometUrl?.takeIf { it.isNotBlank() }
            ?.let { out += StremioAddonIndexer("Comet", it) }
        cfg.torznabUrl?.takeIf { it.isNotBlank() }
            ?.let { out += TorznabIndexer(it, cfg.torznabApiKey) }
        return out
    }

    internal fun preferSpecificEpisode(
        results: List<TorrentResult>,
        ref: TorrentRef.Episode,
    ): List<TorrentResult> {
        return results.filter { result ->
            val text = result.displayTitle
            isSpecificEpisode(text, ref.season, ref.episode)
        }
    }

    private fun isSpecificEpisode(
        title: String,
        season: Int,
        episode: Int,
    ): Boolean {
        // Locale.US avoids locale-specific case mapping, which could stop the lowercase patterns
        // from matching.
        val text = title.lowercase(Locale.US)
        val seasonPatterns = listOf(
            Pattern.compile(
                "\\bs0*$season[ ._-]?e0*$episode\\b",
            ),
            Pattern.compile(
                "\\b$season" + "x0*$episode\\b",
            ),
            Pattern.compile(
                "season[ ._-]?0*$season[ ._-]?" +
                    "episode[ ._-]?0*$episode\\b",
            ),
        )
        if (seasonPatterns.none { it.matcher(text).find() }) return false
        return !looksLikePack(text)
    }

    private fun looksLikePack(text: String): Boolean =
        listOf(
            "complete",
            "completa",
            "completo",
            "complet",
            "integrale",
            "integral",
        ).any { marker -> text.contains(marker) } ||
            listOf(
                "\\bs\\d{1,2}\\s*[-~.]\\s*s?\\d{1,2}\\b",
                "\\be\\d{1,3}\\s*[-~]\\s*e?\\d{1,3}\\b",
                "season[ ._-]?pack|full[ ._-]?season|all[ ._-]?episodes|todos?[ ._-]?los?[ ._-]?cap|" +
                    "temporada[ ._-]?completa|saison[ ._-]?compl|stagione[ ._-]?compl",
                "\\bs\\d{1,2}\\b(?![ ._-]?e\\d)",
                "\\b(?:season|seasons|temporada|temporadas|stagione|stagioni|saison|saisons|seizoen|sezon|sezona|staffel)" +
                    "[ ._-]?\\d{1,2}\\b(?![ ._-]?(?:e\\d|ep\\b|episode|episodio|folge|cap|capitulo|odc))",
            ).any { marker -> Pattern.compile(marker).matcher(text).find() }
}
