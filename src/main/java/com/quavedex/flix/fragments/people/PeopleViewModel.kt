/*
 * Holds one person's load state in a StateFlow that starts as Loading and is loaded once at
 * creation. getPeople is also the retry path.
 */
package com.quavedex.flix.fragments.people

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.models.People
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The person [id] with their titles, from the current provider. */
class PeopleViewModel(private val id: String) : ViewModel() {
    private val state = MutableStateFlow<ScreenState<People>>(ScreenState.Loading)
    val uiState: StateFlow<ScreenState<People>> = state

    init {
        getPeople()
    }

    /** Loads the person; an unknown person is a failure. */
    fun getPeople() {
        // Each call launches a new load without cancelling earlier ones, so when two loads are
        // running, the one that finishes last sets the state.
        viewModelScope.launch {
            // Resets to Loading so a retry shows progress again.
            state.value = ScreenState.Loading
            state.value = try {
                val provider = ProviderHolder.current ?: throw IllegalStateException("No provider selected")
                // Asks for page 1; a null result becomes a NoSuchElementException and is reported
                // as FailedLoading.
                ScreenState.SuccessLoading(provider.getPeople(id, 1) ?: throw NoSuchElementException("Unknown person $id"))
            } catch (e: Exception) {
                // Cancellation, for example when the view model is cleared, is rethrown rather
                // than shown as an error.
                if (e is CancellationException) throw e
                ScreenState.FailedLoading(e)
            }
        }
    }

    companion object {
        fun factory(id: String) = viewModelFactory { initializer { PeopleViewModel(id) } }
    }
}
