package com.quavedex.flix.providers

/** The StreamingCommunity site, at the address the provider list gives it. */
object StreamingCommunityProvider : SiteProvider("StreamingCommunity") {

    /** The address the provider uses: the provider list's, read on first use and again when the service is rebuilt. */
    override var baseUrl: String = ""
        get() = field.ifEmpty { Provider.siteUrl(name).also { field = it } }
        private set

    /** Builds the service again on the address the provider list gives now (after the site moved). */
    fun rebuildService() {
        baseUrl = Provider.siteUrl(name)
    }
}
