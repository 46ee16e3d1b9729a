package com.quavedex.flix.config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Keeps the app's config in step with the panel: fetched through [RemoteConfigRepository], kept by [RemoteConfigStore]. */
object RemoteConfigManager {

    /**
     * Fetches the config and stores it, which also tells the screens that watch
     * [RemoteConfigStore.updates]. Without credentials, on a network failure or an answer the
     * repository refuses (a status other than "ok"), the stored copy stays; then null is returned.
     */
    suspend fun refreshAndApply(): RemoteConfig? {
        val fetched = RemoteConfigRepository.fetch() ?: return null
        RemoteConfigStore.save(fetched.raw, fetched.config)
        UnifiedCatalog.ensureSelected()
        return fetched.config
    }

    /** The config in use: the one in memory, else the copy stored by an earlier run; null when none was ever stored. */
    suspend fun ensureLoaded(): RemoteConfig? = withContext(Dispatchers.IO) {
        RemoteConfigStore.cached()?.also { UnifiedCatalog.ensureSelected() }
    }
}
