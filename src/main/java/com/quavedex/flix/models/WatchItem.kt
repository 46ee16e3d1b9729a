package com.quavedex.flix.models

import java.util.Date

/** Something the user watches: its watched flag and where playback last stopped. */
interface WatchItem {
    var isWatched: Boolean
    var watchedDate: Date?
    var watchHistory: WatchHistory?

    data class WatchHistory(
        val lastEngagementTimeUtcMillis: Long,
        val lastPlaybackPositionMillis: Long,
        val durationMillis: Long,
    )

    companion object {
        /** The more recent of two histories. */
        fun latest(a: WatchHistory?, b: WatchHistory?): WatchHistory? =
            if (a == null || (b != null && b.lastEngagementTimeUtcMillis > a.lastEngagementTimeUtcMillis)) b else a
    }
}
