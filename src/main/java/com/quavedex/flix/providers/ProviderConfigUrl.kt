package com.quavedex.flix.providers

/** Address of a provider list (JSON) that [ProviderFetcher] reads. */
data class ProviderConfigUrl(val url: String)
