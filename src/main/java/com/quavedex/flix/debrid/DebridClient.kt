package com.quavedex.flix.debrid

import java.io.UnsupportedEncodingException

/**
 * Single Debrid provider adapter used by [DebridResolver].
 */
interface DebridClient {

    /**
     * Check which of the supplied info_hashes are already cached on this Debrid service.
     * Returns the subset that are cached.
     */
    suspend fun cachedHashes(hashes: List<String>): Set<String> =
        CachedHashesLookup.lookup(this, hashes)

    /**
     * Resolve a magnet URI to a direct playback link.
     * Returns the link found or `null` when the provider does not expose one.
     */
    @Throws(UnsupportedEncodingException::class)
    suspend fun resolveCachedMagnet(magnet: String): String?

    /**
     * Unrestrict an opaque host URL.
     * Returns the resolved direct playback URL or `null`.
     */
    @Throws(UnsupportedEncodingException::class)
    suspend fun unrestrictLink(link: String): String?
}
