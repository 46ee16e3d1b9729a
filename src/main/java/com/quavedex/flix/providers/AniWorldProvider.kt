package com.quavedex.flix.providers

import android.content.Context

object AniWorldProvider {
    private var appContext: Context? = null

    /** Called at start-up: keeps the application context for the provider's own storage. */
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }
}
