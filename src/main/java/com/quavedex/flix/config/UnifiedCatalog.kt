package com.quavedex.flix.config

import com.quavedex.flix.providers.Provider
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder

/** Makes sure a provider is selected: a TMDB provider unless one of the provider list is. */
object UnifiedCatalog {

    fun ensureSelected() {
        // An existing TMDB provider is kept even if its language differs from the setting, and so is
        // a provider the provider list offers (one the user picked).
        if (ProviderHolder.current is TmdbProvider || Provider.findByName(ProviderHolder.current?.name) != null) return
        val lang = AppSetting.PROVIDER_LANGUAGE.get()?.takeIf { !it.isNullOrBlank() } ?: "en"
        ProviderHolder.current = TmdbProvider(lang)
    }
}
