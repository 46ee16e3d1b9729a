package com.quavedex.flix.utils

/** The DNS-over-HTTPS provider that HTTP clients resolve through; empty means the system resolver. */
object DohConfig {
    @Volatile
    var providerUrl: String = ""
        private set

    fun setProviderUrl(url: String) {
        providerUrl = url.trim()
    }
}
