package com.quavedex.flix.torrents

/** One torrent an indexer found; [source] is the indexer or tracker that listed it. */
data class TorrentResult(
    val infoHash: String,
    val title: String,
    val qualityRank: Int,
    val qualityLabel: String,
    val seeders: Int,
    val sizeBytes: Long,
    val source: String,
) {
    /** The title on one line. */
    val displayTitle: String get() = title.replace('\n', ' ').trim()

    /** A magnet link for the hash, named after the title. */
    fun magnet(): String =
        "magnet:?xt=urn:btih:$infoHash&dn=" + java.net.URLEncoder.encode(displayTitle, "UTF-8")
}
