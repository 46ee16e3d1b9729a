package com.quavedex.flix.config

/** One debrid service account from the config: the service's name and its API key. */
data class DebridAccount(val provider: String, val apiKey: String)
