package com.quavedex.flix.fragments.home

import android.util.Log
import app.AppContextHolder
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Stores the current provider's first page of movies in the library database, so details and favourites find them. */
object JobApiProvider {
    suspend fun fetchAndCacheMovies() = withContext(Dispatchers.IO) {
        val provider = ProviderHolder.current ?: return@withContext
        try {
            val dao = AppDatabase.getInstance(AppContextHolder.getApp()).movieDao()
            provider.getMovies(1).forEach { dao.upsert(it) }
        } catch (e: Exception) {
            Log.e("HomeViewModel", "fetchAndCacheMovies: ", e)
        }
    }
}

/** Stores the current provider's first page of tv shows in the library database. */
object TvApiProvider {
    suspend fun fetchAndCacheTvShows() = withContext(Dispatchers.IO) {
        val provider = ProviderHolder.current ?: return@withContext
        try {
            val dao = AppDatabase.getInstance(AppContextHolder.getApp()).tvShowDao()
            provider.getTvShows(1).forEach { dao.upsert(it) }
        } catch (e: Exception) {
            Log.e("HomeViewModel", "fetchAndCacheTvShows: ", e)
        }
    }
}
