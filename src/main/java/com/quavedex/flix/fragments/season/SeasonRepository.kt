package com.quavedex.flix.fragments.season

import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Season
import com.quavedex.flix.utils.ProviderHolder

/** Loads a season's episodes from the current provider. */
object SeasonRepository {
    /** The episodes of [seasonId]; each is tied to the season by id, as the episodes table stores it. */
    suspend fun fetchEpisodes(seasonId: String): List<Episode> {
        val provider = ProviderHolder.current ?: throw IllegalStateException("No provider selected")
        return provider.getEpisodesBySeason(seasonId).onEach { episode ->
            if (episode.season?.id.isNullOrEmpty()) episode.season = (episode.season ?: Season()).also { it.id = seasonId }
        }
    }
}
