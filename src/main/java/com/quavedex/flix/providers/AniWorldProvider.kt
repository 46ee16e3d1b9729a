package com.quavedex.flix.providers

import android.content.Context
import com.quavedex.flix.database.AniWorldDatabase

object AniWorldProvider {
    private var appContext: Context? = null

    /** Called at start-up: keeps the application context and opens the provider's tv-show cache. */
    fun initialize(context: Context) {
        appContext = context.applicationContext
        AniWorldDatabase.getInstance(context)
    }
}
