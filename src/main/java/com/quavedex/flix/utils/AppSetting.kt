package com.quavedex.flix.utils

/**
 * The app's settings, each stored under [key] in [ProviderHolder.preferences].
 */
enum class AppSetting(val key: String) {
    APP_LAYOUT("app_layout"),
    PROVIDER_CACHE("provider_cache"),
    DOH_PROVIDER_URL("doh_provider_url"),
    /** Base address of the account panel (sign-in, pairing, branding, crash log). */
    PANEL_URL("panel_url"),
    /** Language of the TMDB catalogue ("en" when unset). */
    PROVIDER_LANGUAGE("provider_language"),
    /** Name of the chosen theme; b_2.i0 / b_2.P give its TV / mobile style. */
    SELECTED_THEME("selected_theme");

    fun get(): String? = ProviderHolder.preferences.getString(key, null)

    fun set(value: String?) {
        ProviderHolder.preferences.edit().putString(key, value).apply()
    }
}
