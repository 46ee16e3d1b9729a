package com.quavedex.flix.providers

import com.quavedex.flix.utils.HttpClients
import okhttp3.OkHttpClient

/** The StreamingCommunity site. */
class StreamingCommunityProvider : Provider {
    override val name: String = "StreamingCommunity"

    /** The client the site is read with; rebuilt after the site's address or the DNS setting changes. */
    var service: OkHttpClient = HttpClients.client().newBuilder().build()
        private set

    fun rebuildService() {
        service = HttpClients.client().newBuilder().build()
    }
}
