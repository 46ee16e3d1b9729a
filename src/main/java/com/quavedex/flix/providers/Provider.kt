package com.quavedex.flix.providers

import com.quavedex.flix.models.Video

/** A content source the catalogue reads from. */
interface Provider {
    val name: String

    /** The servers offering a movie or an episode. */
    suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> = emptyList()
}
