package com.quavedex.flix.utils

import com.quavedex.flix.models.Video
import com.quavedex.flix.torrents.DebridTorrentSource
import com.quavedex.flix.usenet.EasynewsSource
import java.util.Locale

/**
 * Reads a [Video.Server]'s quality rank and [ServerKind].
 */
object ServerClassifier {

    /**
     * Higher = better quality. Reads the quality label, falling back to the server name when the
     * label is missing or blank.
     */
    fun qualityRank(server: Video.Server): Int {
        val label = (server.quality?.takeIf { !it.isBlank() } ?: server.name).lowercase(Locale.US)
        return when {
            label.contains("2160") || label.contains("4k") || label.contains("uhd") -> 5
            label.contains("1080") -> 4
            label.contains("720") -> 3
            label.contains("480") -> 2
            label.contains("\\bcam\\b".toRegex()) -> 1
            else -> 0
        }
    }

    fun sourceKind(server: Video.Server): ServerKind = when {
        EasynewsSource.isEasynewsServer(server) -> ServerKind.USENET
        DebridTorrentSource.isDebridServer(server) || server.premium -> ServerKind.TORRENT
        else -> ServerKind.FREE
    }
}
