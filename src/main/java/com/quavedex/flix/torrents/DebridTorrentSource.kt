/*
 * Turns a movie or episode into a list of playable torrent servers for the user's debrid accounts.
 * buildServers reads the cached remote config, searches and filters torrents, then asks each
 * distinct provider in parallel which info hashes it has cached. Results cached somewhere are
 * returned with the names of the providers that hold them. If none are cached, every filtered
 * result is returned, labelled with all connected providers.
 */
package com.quavedex.flix.torrents

import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.debrid.DebridClient
import com.quavedex.flix.debrid.DebridClientFactory
import com.quavedex.flix.models.Video
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object DebridTorrentSource {

    private const val MAX_SERVERS = 20

    /**
     * Values of 1073741824 bytes (1 GiB) or more show one decimal in GB, so 1610612736 gives
     * "1.5GB". Anything smaller is shown as whole MB, so 524288000 gives "500MB".
     */
    private fun humanSize(bytes: Long): String = when {
        bytes >= 1073741824L -> "%.1fGB".format(Locale.US, bytes / 1073741824.0)
        else -> "%.0fMB".format(Locale.US, bytes / 1048576.0)
    }

    /**
     * Matching ignores case, and short codes map to the same label as full names. An unknown
     * provider such as "foo" is shown as "FOO".
     */
    private fun providerDisplayName(provider: String): String = when (provider.lowercase()) {
        "realdebrid", "real-debrid" -> "Real-Debrid"
        "torbox" -> "TorBox"
        "alldebrid", "all-debrid" -> "AllDebrid"
        "premiumize" -> "Premiumize"
        "rd" -> "Real-Debrid"
        "tb" -> "TorBox"
        "ad" -> "AllDebrid"
        "pm" -> "Premiumize"
        else -> provider.uppercase()
    }

    private fun toServer(result: TorrentResult, sourceLabel: String): Video.Server {
        // Falls back from the cleaned title to the trimmed raw title, then to "Torrent", so the
        // name is never blank.
        val name = TorrentParse.cleanName(result.displayTitle)
            .ifBlank { result.displayTitle.trim() }
            .ifBlank { "Torrent" }
        return Video.Server(
            id = "debrid:${result.infoHash}",
            name = name,
            src = result.magnet(),
            quality = result.qualityLabel,
            size = if (result.sizeBytes > 0) humanSize(result.sizeBytes) else null,
            seeders = result.seeders.takeIf { it > 0 },
            peerSources = sourceLabel,
            debrid = true
        )
    }

    /**
     * Server list sorted by quality, cached on a connected debrid provider — or the raw torrent
     * list when the user has debrid enabled but nothing is cached / reachable yet.
     * Empty when debrid is off or the title has no usable reference.
     */
    suspend fun buildServers(videoType: Video.Type): List<Video.Server> {
        // With no cached config yet, nothing is built rather than waiting for a fetch.
        val config = RemoteConfigStore.cached() ?: return emptyList()
        if (!config.debridEnabled || config.debridAccounts.isEmpty()) return emptyList()
        // Only IMDb-style ids starting with "tt" produce a reference; anything else ends with an
        // empty list.
        val ref = when (videoType) {
            is Video.Type.Movie -> videoType.imdbId?.takeIf { it.startsWith("tt") }
                ?.let { TorrentRef.Movie(it) }
            is Video.Type.Episode -> videoType.tvShow.imdbId?.takeIf { it.startsWith("tt") }
                ?.let { TorrentRef.Episode(it, videoType.season.number, videoType.number) }
        } ?: return emptyList()

        // Sorting happens before filtering and the 200 cap, so the cap keeps the highest quality
        // rank first, then the most seeders, then the largest size.
        val results = FilterPolicy.apply(
            TorrentAggregator.search(ref, config)
                .sortedWith(compareByDescending<TorrentResult> { it.qualityRank }
                    .thenByDescending { it.seeders }
                    .thenByDescending { it.sizeBytes })
        ).take(200)

        // Hashes are lowercased here and again at lookup, so provider answers match whatever case
        // the search returned.
        val hashes = results.map { it.infoHash.lowercase() }

        // One client per distinct provider — accounts dedupe by provider name.
        val clients = LinkedHashMap<String, DebridClient>()
        // The first account for each provider wins; later duplicates are skipped, as are providers
        // the factory returns null for.
        for (acc in config.debridAccounts) {
            val key = acc.provider.trim().lowercase()
            if (key.isEmpty() || clients.containsKey(key)) continue
            DebridClientFactory.create(acc.provider, acc.apiKey)?.let { clients[key] = it }
        }

        // Fan out: one parallel cached-hash query per provider.
        val cachedByProvider = coroutineScope {
            clients.map { (name, client) ->
                async { name to runCatching { client.cachedHashes(hashes) }.getOrDefault(emptySet()) }
            }.awaitAll()
        }

        val hashLabels = HashMap<String, LinkedHashSet<String>>()
        for ((provider, set) in cachedByProvider) {
            val label = providerDisplayName(provider)
            // One hash can collect several labels, kept in the order the providers were queried.
            for (h in set) hashLabels.getOrPut(h) { linkedSetOf() }.add(label)
        }

        // mapNotNull keeps the sorted order and drops results that no provider has cached.
        val cached = results.mapNotNull { r ->
            val labels = hashLabels[r.infoHash.lowercase()] ?: return@mapNotNull null
            toServer(r, labels.joinToString(" · "))
        }
        if (cached.isNotEmpty()) return cached

        // Nothing cached right now — still offer the raw torrents.
        val providers = clients.keys.map { providerDisplayName(it) }.distinct()
            .joinToString(" · ")
        // "DEBRID" is used only when no client could be created.
        return results.map { toServer(it, providers.ifBlank { "DEBRID" }) }
    }

    /** True for servers that play through a debrid provider (as opposed to direct URLs). */
    fun isDebridServer(server: Video.Server): Boolean =
        server.id.startsWith("debrid:") || server.src.startsWith("magnet:", ignoreCase = true)
}
