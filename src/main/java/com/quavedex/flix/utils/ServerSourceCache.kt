package com.quavedex.flix.utils

import android.content.Context
import android.content.SharedPreferences
import com.quavedex.flix.QuaveDexApp

/**
 * Persistent (SharedPreferences) cache of a server name per content id.
 *
 * Usage:
 *   ServerSourceCache.putSource("movie_12345", "1080p x264 Movies@TorrentsDB")
 *   ServerSourceCache.getSource("movie_12345") // → "1080p x264 Movies@TorrentsDB"
 */
object ServerSourceCache {

    private val prefsLazy = lazy<SharedPreferences> {
        QuaveDexApp.instance
            .getSharedPreferences("server_source_cache", Context.MODE_PRIVATE)
    }

    /**
     * Maximum number of entries to keep. When this limit is reached, the cache
     * is cleared entirely.
     */
    private const val MAX_ENTRIES = 400

    /**
     * Returns the cached server name for [contentId], or null if not cached.
     */
    fun getSource(contentId: String): String? {
        if (contentId.isBlank()) return null
        val prefs = prefsLazy.value
        return prefs.getString("src_$contentId", null)?.takeIf { it.isNotBlank() }
    }

    /**
     * Caches [serverName] for [contentId].
     * Clears the entire cache once it holds [MAX_ENTRIES] entries.
     */
    fun putSource(contentId: String, serverName: String) {
        if (contentId.isBlank() || serverName.isBlank()) return
        val prefs = prefsLazy.value
        val size = prefs.all.size
        if (size >= MAX_ENTRIES) {
            prefs.edit().clear().apply()
        }
        prefs.edit().putString("src_$contentId", serverName).apply()
    }
}
