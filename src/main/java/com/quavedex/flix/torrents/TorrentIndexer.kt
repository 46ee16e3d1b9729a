package com.quavedex.flix.torrents

/**
 * Contract every torrent source implements. [supports] lets an indexer decline refs it can't
 * answer.
 */
interface TorrentIndexer {
    /**
     * The aggregator turns exceptions or timeouts from search into empty results.
     */
    val name: String

    /** All torrents this indexer knows for [ref]. */
    suspend fun search(ref: TorrentRef): List<TorrentResult>

    /** Whether this indexer can usefully answer [ref]. Defaults to every ref. */
    fun supports(ref: TorrentRef): Boolean = true
}
