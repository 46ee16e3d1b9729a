package com.quavedex.flix.utils

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The shared HTTP client. */
object HttpClients {
    private val shared: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun client(): OkHttpClient = shared
}
