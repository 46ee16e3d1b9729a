package com.quavedex.flix.fragments.season

import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.season.SourcesPickEpisode

class SeasonSourcesViewModel : ViewModel() {
    // Sources state
    private val _sourcesState =
        MutableStateFlow<SourcesPickEpisode>(SourcesPickEpisode.Initial)
    /**
     * Read-only view; new collectors get the latest value at once, starting with Initial.
     */
    val sourcesFlow: StateFlow<SourcesPickEpisode> = _sourcesState.asStateFlow()
    
    // List state, empty at start
    private val _pagesState = MutableStateFlow<List<Any>>(emptyList())
    val pagesFlow: StateFlow<List<Any>> = _pagesState.asStateFlow()
    
    // Track whether sources are loading
    private val _loadingState = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loadingState.asStateFlow()
    
    // Track the current loading job
    private var loadJob: Job? = null
    private var seasonKey: String? = null
    /**
     * ConcurrentHashMap rejects null keys and values, so a null season key cannot be cached.
     */
    private val sourcesCache = ConcurrentHashMap<String, List<Any>>()
}
