package com.quavedex.flix.torrents

/** What a torrent search looks for: a movie or one episode, by IMDb id ("tt…"). */
sealed class TorrentRef {
    abstract val imdbId: String

    data class Movie(override val imdbId: String) : TorrentRef()

    data class Episode(override val imdbId: String, val season: Int, val episode: Int) : TorrentRef()
}
