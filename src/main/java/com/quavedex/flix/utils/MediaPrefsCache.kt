package com.quavedex.flix.utils

import android.content.Context
import android.content.SharedPreferences
import com.quavedex.flix.QuaveDexApp

/** Watch positions of movies ("movie…" keys) and episodes ("tv…" keys), loaded once from preferences. */
object MediaPrefsCache {
    val movieCache: MutableMap<String, Int> = HashMap()
    val tvCache: MutableMap<String, Int> = HashMap()
    @Volatile
    var loaded = false
    val prefs: SharedPreferences
        get() = QuaveDexApp.instance.getSharedPreferences("media_positions", Context.MODE_PRIVATE)
}
