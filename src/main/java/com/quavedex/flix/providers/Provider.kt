package com.quavedex.flix.providers

import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video

/** A content source the catalogue reads from. */
interface Provider {
    val name: String

    /** The show with this id. */
    suspend fun getTvShow(id: String): TvShow = throw UnsupportedOperationException("$name has no tv shows")

    /** The episodes of one season. */
    suspend fun getEpisodesBySeason(seasonId: String): List<Episode> =
        throw UnsupportedOperationException("$name has no episodes")

    /** The servers offering a movie or an episode. */
    suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> = emptyList()
}
