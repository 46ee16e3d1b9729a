package com.quavedex.flix.debrid

/**
 * The cache check of a service that offers none (Real-Debrid and AllDebrid dropped their
 * instant-availability endpoints): nothing is reported as cached.
 */
object CachedHashesLookup {
    suspend fun lookup(client: DebridClient, hashes: List<String>): Set<String> = emptySet()
}
