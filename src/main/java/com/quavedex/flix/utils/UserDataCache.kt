package com.quavedex.flix.utils

/** The user's synced library as the panel keeps it; each entry names a stored item by id. */
object UserDataCache {
    data class CachedMovie(val id: String)
    data class CachedTvShow(val id: String)
    data class CachedEpisode(val id: String)
}
