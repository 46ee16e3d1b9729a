package com.quavedex.flix.fragments.season

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavedex.flix.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import season.SeasonState
import season.StateLoaded
import app.season.StateNone

@OptIn(ExperimentalCoroutinesApi::class)
class SeasonViewModel(
    seasonId : String,
    private val tvShowId: String,
    private val database: AppDatabase,
) : ViewModel() {

    // Number of season loads still running.
    private var pendingLoads = 0

    private val seasonState = MutableStateFlow<SeasonState>(StateNone)

    // Season state joined with the stored episodes, show and season.
    val state: Flow<SeasonState> = combine(
        seasonState,
        seasonState.flatMapLatest { database.episodeDao().observeBySeason(seasonId) },
        database.tvShowDao().observe(tvShowId),
        database.seasonDao().observeSeasons(seasonId),
    ) { state, episodes, tvShow, season ->
        if (pendingLoads > 0) state else StateLoaded(tvShow, season, episodes)
    }

    init {
        // The fetch starts as soon as the view model is created.
        fetchSeason(seasonId = seasonId)
    }

    fun fetchSeason(seasonId:String) : Job {
        return viewModelScope.launch(Dispatchers.Default) {
            pendingLoads++
            try {
                // The episodes reach state through observeBySeason, not directly.
                database.episodeDao().insertAll(SeasonRepository.fetchEpisodes(seasonId))
            } finally {
                // Runs even when the fetch throws or is cancelled, so the count cannot stay
                // raised.
                pendingLoads--
            }
        }
    }
}
