package com.quavedex.flix.models

import java.util.Date

data class Episode(
    var id: String = "",
    var number: Int = 0,
    var title: String? = null,
    var poster: String? = null,
    var overview: String? = null,
    var tvShow: TvShow? = null,
    var season: Season? = null,
    var released: Date? = null,
    override var isWatched: Boolean = false,
    override var watchedDate: Date? = null,
    override var watchHistory: WatchItem.WatchHistory? = null,
) : WatchItem {
    /** Keeps the stored row's watch state and fills what this one lacks from it. */
    fun merge(stored: Episode): Episode {
        title = title ?: stored.title
        poster = poster ?: stored.poster
        overview = overview ?: stored.overview
        released = released ?: stored.released
        isWatched = stored.isWatched
        watchedDate = stored.watchedDate
        watchHistory = WatchItem.latest(watchHistory, stored.watchHistory)
        return this
    }

    /** True when merging [other] would change nothing of the user's state. */
    fun isSame(other: Episode): Boolean = id == other.id && isWatched == other.isWatched &&
        watchedDate == other.watchedDate && watchHistory == other.watchHistory
}
