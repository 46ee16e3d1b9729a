package com.quavedex.flix.utils

import android.content.Context
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.providers.Provider
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

/** The user's synced library as the panel keeps it; each entry names a stored item by id. */
object UserDataCache {
    data class CachedMovie(val id: String)
    data class CachedTvShow(val id: String)
    data class CachedEpisode(val id: String)

    /** One provider's library: the favourite movies and tv shows. */
    data class UserData(val movies: List<CachedMovie>, val tvShows: List<CachedTvShow>)

    private fun prefs(context: Context) = context.getSharedPreferences("user_data_cache", Context.MODE_PRIVATE)

    /** The copy kept by the last [sync] for [provider]; null before the first. */
    fun getUserData(context: Context, provider: Provider): UserData? {
        val raw = prefs(context).getString(provider.name, null) ?: return null
        val json = runCatching { JSONObject(raw) }.getOrNull() ?: return null
        fun ids(key: String) = json.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()
        return UserData(ids("movies").map(::CachedMovie), ids("tv_shows").map(::CachedTvShow))
    }

    /** Reads [provider]'s library from its database and keeps it as the new copy; [previous] stays on a failure. */
    suspend fun sync(context: Context, provider: Provider, previous: UserData?): UserData? = try {
        val db = AppDatabase.getDatabase(context, provider.name)
        val data = UserData(
            db.movieDao().getFavorites().first().map { CachedMovie(it.id) },
            db.tvShowDao().getFavorites().first().map { CachedTvShow(it.id) },
        )
        prefs(context).edit().putString(provider.name, JSONObject()
            .put("movies", JSONArray(data.movies.map { it.id }))
            .put("tv_shows", JSONArray(data.tvShows.map { it.id })).toString()).apply()
        data
    } catch (e: Exception) {
        previous
    }
}
