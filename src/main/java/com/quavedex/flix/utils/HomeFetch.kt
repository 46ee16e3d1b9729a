package com.quavedex.flix.utils

import android.content.Context
import android.util.Log
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.fragments.home.HomeViewModel
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.providers.TmdbProvider
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.sync.Mutex
import resource.Resource

// The app's part of HomeFetchCoroutine.kt (which keeps WorkManager's delegated-worker body): the AniWorld
// worker's poster fill and the home loader.

suspend fun refreshAniWorldShow(
    dbMutex: Mutex,
    worker: AniWorldUpdateTvShowWorker,
    show: TvShow
) {
    // Holding dbMutex across the read and the insert keeps two workers from both reading the
    // same poster-less row and overwriting each other.
    dbMutex.lock()
    try {
        val cached = worker.aniWorldDao.getById(show.id)
        // Only a row that is already cached and still has no poster is filled in; a missing
        // row is not created, and a row with a poster is left unchanged.
        if (cached != null && cached.poster == null) {
            worker.aniWorldDao.insert(
                cached.copy(
                    overview = show.overview,
                    poster = show.poster
                )
            )
            Log.d("AniWorldWorker", "Updated from JSON: ${cached.title}")
        }
    } finally {
        // Unlocking in finally keeps a throwing DAO call from leaving the mutex held.
        dbMutex.unlock()
    }

}

suspend fun loadHome(vm: HomeViewModel) {
    val result = vm.home
    val provider: Provider = ProviderHolder.current ?: run {
        result.emit(
            Resource.Error(
                IllegalStateException("No provider selected")
            )
        )
        return
    }

    // Already rendered the current provider; nothing to do.
    if (vm.providerRaw == provider && result.value is Resource.Success) return
    vm.providerRaw = provider

    val context: Context = QuaveDexApp.instance.applicationContext
    val key = HomeCacheStore.keyFor(provider)

    // Step 1: LOCAL CACHE FIRST, from memory or else from the JSON file on disk.
    val memo = HomeCacheStore.memory[key]
    val cached: List<Category>? = if (memo != null) {
        HomeCacheStore.snapshot(memo)
    } else {
        val file: File = HomeCacheStore.fileFor(context, key)
        if (!file.exists()) {
            null
        } else {
            runCatching {
                val type = object : TypeToken<List<Category>>() {}.type
                val list: List<Category> = HomeCacheStore.gson.fromJson(file.readText(), type)
                // The parsed list is kept in memory so the next call skips the file read.
                HomeCacheStore.memory[key] = list
                HomeCacheStore.snapshot(list)
            }.recoverCatching { e ->
                // A cache file that no longer parses is dropped.
                if (e is JsonSyntaxException) {
                    // Only a parse error deletes the file; any other failure, such as a read
                    // error, keeps it and is treated as no cache.
                    HomeCacheStore.memory.remove(key)
                    file.delete()
                }
                null
            }.getOrNull()
        }
    }
    // An empty cached list counts as no cache.
    if (!cached.isNullOrEmpty()) {
        result.emit(Resource.Success(cached))
    } else {
        // No cache: emit the placeholder state while fetching.
        result.emit(Resource.Unspecified)
    }

    // Step 2: fetch FRESH home from the network.
    vm.setRawHome(provider)
    var fresh: List<Category>? = null
    try {
        fresh = provider.getHome()

        // Step 3: overwrite the local cache with the fresh payload.
        HomeCacheStore.save(context, provider, fresh)

        // Step 4: render the new fresh content.
        result.emit(Resource.Success(fresh))

        // TMDB offers extra home sections; append them when there are any.
        val tmdb = provider as? TmdbProvider
        // Non-TMDB providers get an empty list here, so the second save and emit are skipped.
        val more = tmdb?.getHomeMore().orEmpty()
        if (more.isNotEmpty()) {
            fresh = fresh + more
            // The cache is saved again so it holds the base home plus the extra sections, and
            // a TMDB provider emits Success twice.
            HomeCacheStore.save(context, provider, fresh)
            result.emit(Resource.Success(fresh))
        }
    } catch (e: Exception) {
        // Failures from getHomeMore land here too, after the base home has already been saved
        // and emitted.
        Log.e("HomeViewModel", "getHome: ", e)
        // Step 5: on a network error, DO NOT clobber the cache — keep showing what we have.
        if (cached.isNullOrEmpty() && fresh == null) {
            result.emit(Resource.Error(e))
        }
    }
}
