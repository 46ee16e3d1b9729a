/*
 * Holds the load state of one genre screen in a StateFlow that starts as Loading. The init block
 * starts the first load and a task bound to the view model's scope. getGenre reports a missing
 * provider or an unknown genre as FailedLoading.
 */
package com.quavedex.flix.fragments.genre

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.background.AppScopedSuspendTask
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.models.Genre
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The genre [id] and its titles from the current provider; loads again on each provider refresh. */
class GenreViewModel(private val id: String) : ViewModel() {
    private val state = MutableStateFlow<ScreenState<Genre>>(ScreenState.Loading)
    val uiState: StateFlow<ScreenState<Genre>> = state
    private var job: Job? = null

    init {
        getGenre()
        viewModelScope.launch { AppScopedSuspendTask(this@GenreViewModel, 8).invoke(this) }
    }

    /** Loads the genre's first page; an unknown genre is a failure. */
    fun getGenre() {
        // Cancels any earlier load, so a slower older request cannot overwrite the state of a
        // newer one.
        job?.cancel()
        job = viewModelScope.launch {
            // Loading is set again on every call, so a retry after a failure shows progress.
            state.value = ScreenState.Loading
            state.value = try {
                val provider = ProviderHolder.current ?: throw IllegalStateException("No provider selected")
                // Asks for page 1 only; a null result becomes a NoSuchElementException and so a
                // failure.
                ScreenState.SuccessLoading(provider.getGenre(id, 1) ?: throw NoSuchElementException("Unknown genre $id"))
            } catch (e: Exception) {
                // Cancellation is rethrown rather than shown as an error, because getGenre itself
                // cancels the previous job on every retry.
                if (e is kotlinx.coroutines.CancellationException) throw e
                ScreenState.FailedLoading(e)
            }
        }
    }

    companion object {
        fun factory(id: String) = viewModelFactory { initializer { GenreViewModel(id) } }
    }
}
