package com.quavedex.flix.config

import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder

/** Makes sure a TMDB provider is the selected provider. */
object UnifiedCatalog {

    fun ensureSelected() {
        // An existing TMDB provider is kept even if its language differs from the setting.
        if (ProviderHolder.current is TmdbProvider) return
        val lang = AppSetting.PROVIDER_LANGUAGE.get()?.takeIf { !it.isNullOrBlank() } ?: "en"
        ProviderHolder.current = TmdbProvider(lang)
    }
}
