package com.quavedex.flix.fragments.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.background.AppScopedSuspendTask
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.models.Show
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/** The titles of the current provider and of the media servers that match the query; a blank query finds nothing and asks nobody. */
class SearchViewModel : ViewModel() {
    private val state = MutableStateFlow<ScreenState<List<Show>>>(ScreenState.SuccessLoading(emptyList()))
    val uiState: StateFlow<ScreenState<List<Show>>> = state
    var query = ""
        private set
    private var job: Job? = null

    /** Searches [query] once typing has paused for [delayMillis]; each new query replaces the one before. */
    fun search(query: String, delayMillis: Long = 0) {
        this.query = query
        job?.cancel()
        if (query.isBlank()) {
            state.value = ScreenState.SuccessLoading(emptyList())
            return
        }
        job = viewModelScope.launch { supervisorScope {
            delay(delayMillis)
            state.value = ScreenState.Loading
            // The media servers of the config are searched meanwhile; their hits follow the provider's titles.
            val servers = async { AppScopedSuspendTask(query, 22).invoke(this) }
            state.value = try {
                val provider = ProviderHolder.current ?: throw IllegalStateException("No provider selected")
                @Suppress("UNCHECKED_CAST")
                ScreenState.SuccessLoading(provider.search(query, 1) + servers.await() as List<Show>)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ScreenState.FailedLoading(e)
            }
        } }
    }

    companion object {
        /** The pause in typing after which the query is searched. */
        const val TYPING_DELAY = 500L
    }
}
