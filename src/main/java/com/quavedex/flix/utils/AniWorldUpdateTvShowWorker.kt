package com.quavedex.flix.utils

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quavedex.flix.database.AniWorldDatabase
import com.quavedex.flix.providers.AniWorldProvider
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope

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
}
