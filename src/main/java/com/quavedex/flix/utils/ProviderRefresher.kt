package com.quavedex.flix.utils

import com.quavedex.flix.config.UnifiedCatalog
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Tells the screens that show the current provider's content to load it again. */
object ProviderRefresher {
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** One signal for each refresh. */
    val updates: SharedFlow<Unit> get() = events

    /** Reload with the same provider (after a parental-control change). */
    @JvmStatic
    fun refresh() {
        events.tryEmit(Unit)
    }

    /** After a new provider list: a current provider is made sure of, then every screen reloads. */
    suspend fun refreshAll() {
        UnifiedCatalog.ensureSelected()
        refresh()
    }
}
