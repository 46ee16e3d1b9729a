package com.quavedex.flix.providers

import android.content.Context
import com.quavedex.flix.database.SerienStreamDatabase

object SerienStreamProvider {
    private var appContext: Context? = null

    /** Called at start-up: keeps the application context and opens the provider's tv-show cache. */
    fun initialize(context: Context) {
        appContext = context.applicationContext
        SerienStreamDatabase.getInstance(context)
    }
}
