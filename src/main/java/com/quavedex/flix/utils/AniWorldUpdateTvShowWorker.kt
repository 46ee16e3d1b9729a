package com.quavedex.flix.utils

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quavedex.flix.database.AniWorldDatabase
import com.quavedex.flix.providers.AniWorldProvider
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class AniWorldUpdateTvShowWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    val aniWorldDao = AniWorldDatabase.getInstance(context).tvShowDao()
    val aniWorldProvider = AniWorldProvider
    private val gson = Gson()
    /**
     * The worker's Result comes from updateTvShows, and coroutineScope does not complete until its
     * child coroutines finish.
     */
    override suspend fun doWork(): Result = coroutineScope {
        updateTvShows()
    }

    /**
     * Each cached show that still has no poster is asked of the AniWorld provider again, one child
     * coroutine per show; what the site gives fills in the row (refreshAniWorldShow, under one lock).
     * A show the site does not know is skipped.
     */
    suspend fun updateTvShows(): Result = coroutineScope {
        val dbMutex = Mutex()
        for (show in aniWorldDao.getShowsWithoutPoster()) {
            launch { aniWorldProvider.getTvShow(show.id)?.let { refreshAniWorldShow(dbMutex, this@AniWorldUpdateTvShowWorker, it) } }
        }
        Result.success()
    }
}
