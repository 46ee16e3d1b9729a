/*
 * Rewrites a video's source into a direct playback URL using the debrid accounts from the cached
 * remote config. resolve unrestricts http(s) host links, resolveMagnet resolves magnets, and
 * videoOf picks between them by the magnet: prefix. Both try accounts in a freshly shuffled order,
 * skip ones the factory rejects or that throw, and stop at the first usable answer. With no
 * config, debrid disabled or no accounts, the input comes back unchanged or as null.
 */
package com.quavedex.flix.debrid

import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Video

object DebridResolver {

    suspend fun resolve(video: Video): Video {
        val cfg = RemoteConfigStore.cached() ?: return video
        if (!cfg.debridEnabled || cfg.debridAccounts.isEmpty()) return video
        val src = video.source
        if (src.isBlank()) return video
        // Only http(s) sources that are not already direct streams are unrestricted
        if (!src.startsWith("http://") && !src.startsWith("https://")) return video
        if (looksLikeDirectStream(src, video.type)) return video

        val accounts = cfg.debridAccounts.shuffled()
        for (account in accounts) {
            val client = DebridClientFactory.create(account.provider, account.apiKey) ?: continue
            try {
                val unrestricted = client.unrestrictLink(src)
                // A result equal to src counts as no change, so the next account is tried.
                if (!unrestricted.isNullOrBlank() && unrestricted != src) {
                    return video.copy(source = unrestricted)
                }
            } catch (_: Exception) {
                // try next account
            }
        }
        return video
    }

    suspend fun resolveMagnet(magnet: String): String? {
        val cfg = RemoteConfigStore.cached() ?: return null
        if (!cfg.debridEnabled || cfg.debridAccounts.isEmpty()) return null
        for (account in cfg.debridAccounts.shuffled()) {
            val client = DebridClientFactory.create(account.provider, account.apiKey) ?: continue
            try {
                val resolved = client.resolveCachedMagnet(magnet)
                if (!resolved.isNullOrBlank()) return resolved
            } catch (_: Exception) {}
        }
        return null
    }

    /**
     * The playable video of a chosen server: a debrid torrent's magnet becomes the service's direct
     * link (null when no account can resolve it); any other link goes through [resolve].
     */
    suspend fun videoOf(server: Video.Server): Video? =
        if (server.src.startsWith("magnet:", ignoreCase = true)) resolveMagnet(server.src)?.let { Video(it) }
        else resolve(Video(server.src))

    /**
     * A type holding mpegurl or dash counts as direct, as does a URL like .../master.m3u8?token=x;
     * .ts only matches at the very end, so a .ts link followed by a query is still unrestricted.
     */
    private fun looksLikeDirectStream(url: String, type: String?): Boolean {
        if (type?.contains("mpegurl", ignoreCase = true) == true) return true
        if (type?.contains("dash", ignoreCase = true) == true) return true
        val lower = url.lowercase()
        return lower.contains(".m3u8") || lower.contains(".mpd") || lower.endsWith(".ts")
    }
}
