package com.quavedex.flix.utils

import androidx.work.ListenableWorker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The body of [AniWorldUpdateTvShowWorker]: each cached show that still has no poster is asked of the AniWorld
 * provider again, one child coroutine per show. What the provider gives fills in the cached row's overview and
 * poster, under one lock so that two children never both read a poster-less row and overwrite each other (the
 * step HomeFetchCoroutine.refreshAniWorldShow holds too); a row that has a poster by then, or is gone, stays
 * as it is. A show the provider does not know is skipped.
 */
internal suspend fun AniWorldUpdateTvShowWorker.updateTvShows(): ListenableWorker.Result = coroutineScope {
    val dbMutex = Mutex()
    for (show in aniWorldDao.getShowsWithoutPoster()) {
        launch {
            val fresh = aniWorldProvider.getTvShow(show.id) ?: return@launch
            dbMutex.withLock {
                val cached = aniWorldDao.getById(show.id)
                if (cached != null && cached.poster == null) {
                    aniWorldDao.insert(cached.copy(overview = fresh.overview, poster = fresh.poster))
                }
            }
        }
    }
    ListenableWorker.Result.success()
}
