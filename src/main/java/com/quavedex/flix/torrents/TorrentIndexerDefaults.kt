package com.quavedex.flix.torrents

// Default implementations shared by TorrentIndexer.

object TorrentIndexerDefaults {
    /** Default: accept every TorrentRef type. */
    @JvmStatic
    fun TorrentIndexer.accepts(ref: TorrentRef): Boolean = true

    /**
     * Delegates to accepts, so it always returns true.
     */
    @JvmStatic
    fun TorrentIndexer.defaultAccepts(ref: TorrentRef): Boolean = accepts(ref)
}
