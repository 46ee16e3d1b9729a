/*
 * Holds the player screen's state for one video and starts loading it as soon as it is built. The
 * source, the server search and an initial load each run on the IO dispatcher through top-level
 * functions that are handed this view model, so they can read and write its flows and caches. post
 * feeds both a state flow that keeps the last actionable event and a shared flow that replays
 * recent ones. Previous/next navigation moves the shared index in EpisodeAvailabilityChecker, then
 * restarts the same source and server loading for the new episode.
 */
package com.quavedex.flix.fragments.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.mediaserver.PlaybackTracker

import com.quavedex.flix.models.Progress
import com.quavedex.flix.models.Stream
import com.quavedex.flix.models.Video
import com.quavedex.flix.session.SessionManager
import com.quavedex.flix.utils.EpisodeAvailabilityChecker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import player.Direction
import app.player.handlers.PlayerEvent
import app.player.handlers.SubtitleResult
import player.handleEpisodeSelected
import player.initialLoad
import player.loadServers
import player.loadSource
import player.selectServer

import sessions.SessionCleaner

import java.util.concurrent.ConcurrentHashMap

class PlayerViewModel(
    val videoType: Video.Type,
    id: String
) : ViewModel() {

    /**
     * Starts idle, and afterwards holds only the events that post lets through.
     */
    private val _uiState = MutableStateFlow<PlayerEvent>(PlayerEvent.IdleEvent)
    val uiState: StateFlow<PlayerEvent> = _uiState

    // Every event in order (the state flow above keeps only the last): the player screens collect this.
    private val _state = MutableSharedFlow<PlayerEvent>(replay = 16, extraBufferCapacity = 64)
    val state: SharedFlow<PlayerEvent> = _state

    /** Subtitle searches and downloads; the screens apply them. */
    val mutableEvents = MutableSharedFlow<SubtitleResult>(replay = 8, extraBufferCapacity = 64)
    val subtitleResults: SharedFlow<SubtitleResult> = mutableEvents

    /** Episodes picked with previous/next: the screen re-opens for each. */
    val episodeFlow = MutableSharedFlow<Video.Type.Episode>(extraBufferCapacity = 4)
    val episodeEvents: SharedFlow<Video.Type.Episode> = episodeFlow

    /** The servers loaded so far (null before the first list). */
    val serverList = MutableStateFlow<List<Video.Server>?>(null)
    val servers: StateFlow<List<Video.Server>?> = serverList

    /**
     * With no replay and no buffer, emit suspends until every collector has taken the value, and a
     * value emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<PlayerEvent>()
    val events: SharedFlow<PlayerEvent> = _events

    private val _errors = MutableSharedFlow<String>()
    val errors: SharedFlow<String> = _errors

    /**
     * A concurrent map, since coroutines on the IO dispatcher may reach it in parallel.
     */
    val serverCache: ConcurrentHashMap<String, Map<Stream.Type, List<Stream>>> =
        ConcurrentHashMap<String, Map<Stream.Type, List<Stream>>>()

    var currentType: Video.Type? = null
    var currentId: String? = null
    var playbackJob: Job? = null
    /**
     * 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
     */
    val timeoutMillis: Long = 10 * 60 * 1000L

    private val _progress = MutableStateFlow<List<Progress>>(emptyList())
    val progress = _progress.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()
    /**
     * Both loading and isLoadingSources return the same read-only flow, while loadingState exposes
     * the writable one within the module.
     */
    val isLoadingSources get() = loading
    internal val loadingState get() = _loading

    /** Publishes [event] to the screens. */
    suspend fun post(event: PlayerEvent) {
        // The state keeps what a screen acts on, so a late idle or loading event cannot hide a server list.
        if (event != PlayerEvent.IdleEvent && event !is PlayerEvent.LoadingVideo) _uiState.value = event
        // With replay 16 and 64 extra slots, emit suspends only when a slow collector has left the
        // buffer full.
        _state.emit(event)
    }

    /** The running search of the servers, if any. */
    private var serversJob: Job? = null

    /** Loads the servers again (the source picker's refresh); while a search runs, waits for it instead. */
    suspend fun loadLinks(soft: Boolean, retryCount: Int) {
        // If a search started by loadServers is still active, this waits for it and returns
        // without starting another one.
        serversJob?.takeIf { it.isActive }?.let { it.join(); return }
        // A soft refresh is skipped once any list is present, even an empty one.
        if (soft && serverList.value != null) return
        // This runs in the caller's coroutine and is not stored in serversJob, so a later
        // loadLinks does not wait for it.
        loadServers(this, videoType)
    }

    private val _selectedEpisode = MutableStateFlow<Video.Type.Episode?>(null)
    val selectedEpisode = _selectedEpisode.asStateFlow()

    /**
     * The three loads are separate coroutines that run at the same time, so the order in which
     * they are launched does not fix the order in which they finish.
     */
    init {
        loadVideo(videoType, id)
        loadServers(videoType)
        viewModelScope.launch(Dispatchers.IO) { initialLoad(this@PlayerViewModel, videoType) }
    }

    override fun onCleared() {
        playbackJob?.cancel()
        SessionManager.stop()

        // Ends the remote session for the last played video, if one is active
        currentType?.let { type ->
            if (SessionCleaner.isActive()) {
                // The launch uses SessionCleaner.scope because viewModelScope is cancelled while
                // the view model is being cleared.
                SessionCleaner.scope.launch {
                    SessionCleaner.stopSession(type)
                }
            }
        }

        PlaybackTracker.current = null
    }

    /**
     * No job is kept, so calling this again does not cancel an earlier load that is still running.
     */
    fun loadVideo(type: Video.Type, id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loadSource(id, this@PlayerViewModel, type)
        }
    }

    fun loadServers(type: Video.Type) {
        // Cancels the previous search so that only the search for the latest type keeps running.
        serversJob?.cancel()
        serversJob = viewModelScope.launch(Dispatchers.IO) {
            loadServers(this@PlayerViewModel, type)
        }
    }

    fun selectServer(server: Video.Server) {
        viewModelScope.launch(Dispatchers.IO) {
            selectServer(server, this@PlayerViewModel)
        }
    }

    fun playAdjacentEpisode(dir: Direction) {
        // Only the flag for the requested direction can be true; for example, PREVIOUS with
        // currentIndex 0 makes both flags false, and the method returns.
        val hasPrev = dir == Direction.PREVIOUS && EpisodeAvailabilityChecker.currentIndex > 0
        val hasNext = dir == Direction.NEXT && EpisodeAvailabilityChecker.hasNext

        if (!hasPrev && !hasNext) return

        val oldEpisode = when (dir) {
            Direction.PREVIOUS -> {
                val idx = EpisodeAvailabilityChecker.currentIndex
                if (idx - 1 >= 0) {
                    EpisodeAvailabilityChecker.currentIndex = idx - 1
                    EpisodeAvailabilityChecker.episodes[idx - 1]
                } else {
                    null
                }
            }

            Direction.NEXT -> {
                // The pre-increment moves the shared index before the read; for example, index 2
                // of 5 episodes becomes 3, and episode 3 is returned. If the size check fails, the
                // result is null and the method returns.
                if (EpisodeAvailabilityChecker.currentIndex + 1 < EpisodeAvailabilityChecker.episodes.size) {
                    EpisodeAvailabilityChecker.episodes[++EpisodeAvailabilityChecker.currentIndex]
                } else {
                    null
                }
            }
        } ?: return

        // Builds a new Episode by copying each field of the list entry, including the nested show
        // and season.
        val episode = oldEpisode.let {
            Video.Type.Episode(
                id = it.id,
                number = it.number,
                title = it.title,
                poster = it.poster,
                overview = it.overview,
                tvShow = Video.Type.Episode.TvShow(
                    id = it.tvShow.id,
                    title = it.tvShow.title,
                    poster = it.tvShow.poster,
                    banner = it.tvShow.banner,
                    releaseDate = it.tvShow.releaseDate,
                    imdbId = it.tvShow.imdbId
                ),
                season = Video.Type.Episode.Season(
                    number = it.season.number,
                    title = it.season.title
                )
            )
        }

        loadVideo(episode, episode.id)
        loadServers(episode)

        // Launched without a dispatcher, so this runs on viewModelScope's main-thread dispatcher
        // rather than on IO.
        viewModelScope.launch {
            handleEpisodeSelected(this@PlayerViewModel, episode)
        }
    }

    companion object {
        fun formatDuration(viewModel: PlayerViewModel, minutes: Int): String {
            // Zero or negative minutes give an empty string; 135 gives "2h 15m", and 45 gives
            // "45m".
            if (minutes <= 0) return ""
            val h = minutes / 60
            val m = minutes % 60
            return if (h > 0) "${h}h ${m}m" else "${m}m"
        }
    }
}
