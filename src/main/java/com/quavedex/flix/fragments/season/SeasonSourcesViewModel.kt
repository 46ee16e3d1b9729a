package com.quavedex.flix.fragments.season

import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.season.EpisodeSourcesDebounce
import app.season.ServersResult
import app.season.SourcesPickEpisode
import com.quavedex.flix.models.Video

class SeasonSourcesViewModel : ViewModel() {
    // Sources state
    val sourcesState =
        MutableStateFlow<ServersResult>(SourcesPickEpisode)
    /**
     * Read-only view; new collectors get the latest value at once, starting with Initial.
     */
    val sourcesFlow: StateFlow<ServersResult> = sourcesState.asStateFlow()
    
    // List state, empty at start
    val pagesState = MutableStateFlow<List<Video.Server>>(emptyList())
    val pagesFlow: StateFlow<List<Video.Server>> = pagesState.asStateFlow()
    
    // Track whether sources are loading
    val loadingState = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loadingState.asStateFlow()
    
    // Track the current loading job
    var loadJob: Job? = null
    var seasonKey: String? = null
    /**
     * ConcurrentHashMap rejects null keys and values, so a null season key cannot be cached.
     */
    val sourcesCache = ConcurrentHashMap<String, List<Video.Server>>()

    /** The fragment's names for the merged list and the searching flag. */
    val servers: StateFlow<List<Video.Server>> get() = pagesFlow
    val isSearching: StateFlow<Boolean> get() = loadingFlow

    /** Shows the cached sources of [episode] or starts their search (after a short debounce). */
    suspend fun loadServers(episode: Video.Type.Episode) = EpisodeSourcesDebounce(this, episode).run()
}
