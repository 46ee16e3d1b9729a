/*
 * Maps a provider name, trimmed and lowercased, to its client; a blank API key or unknown name
 * gives null, which callers skip.
 */
package com.quavedex.flix.debrid

object DebridClientFactory {
    fun create(provider: String, apiKey: String): DebridClient? {
        if (apiKey.isBlank()) return null
        return when (provider.trim().lowercase()) {
            "realdebrid", "real-debrid", "rd" -> RealDebridClient(apiKey)
            "torbox", "tb" -> TorBoxClient(apiKey)
            "all-debrid", "ad", "alldebrid" -> AllDebridClient(apiKey)
            "premiumize", "pm" -> PremiumizeClient(apiKey)
            else -> null
        }
    }
}
