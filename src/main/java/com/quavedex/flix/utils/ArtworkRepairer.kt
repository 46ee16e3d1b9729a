package com.quavedex.flix.utils

import android.content.Context
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.providers.Provider

/** The body of [ArtworkRepairWorker]: fills in the artwork the library database of a provider lacks. */
object ArtworkRepairer {

    /**
     * Each library show without a poster gets the poster [provider] now gives for it (and its banner when the
     * row has none). Shows the provider no longer knows, or still offers no poster for, stay as they are; a
     * failing provider call ends the repair with its exception.
     */
    suspend fun repair(context: Context, provider: Provider, db: AppDatabase) {
        val dao = db.tvShowDao()
        for (show in dao.getShowsWithoutPoster()) {
            val fresh = provider.getTvShow(show.id) ?: continue
            val poster = fresh.poster?.takeIf { it.isNotBlank() } ?: continue
            show.poster = poster
            if (show.banner.isNullOrBlank()) show.banner = fresh.banner
            dao.update(show)
        }
    }
}
