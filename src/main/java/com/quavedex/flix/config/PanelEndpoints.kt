package com.quavedex.flix.config

import com.quavedex.flix.utils.AppSetting

/** Addresses of the account panel's APIs, under the base address set in [AppSetting.PANEL_URL]; null when unset. */
object PanelEndpoints {
    private fun api(name: String): String? =
        AppSetting.PANEL_URL.get()?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }?.let { "$it/api/$name" }

    val login: String? get() = api("login")
    val pair: String? get() = api("pair")
    val branding: String? get() = api("branding")
    val config: String? get() = api("config")
    val crashlog: String? get() = api("crashlog")
    val userdata: String? get() = api("userdata")
    val session: String? get() = api("session")
    /** The provider list (ProviderFetcher). */
    val providers: String? get() = api("providers")
}
