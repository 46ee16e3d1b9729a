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
import app.season.FailedLoadingEpisodes
import app.season.StateNone
import app.season.SuccessLoadingEpisodes
import kotlinx.coroutines.CancellationException

@OptIn(ExperimentalCoroutinesApi::class)
class SeasonViewModel(
    seasonId : String,
    private val tvShowId: String,
    internal val database: AppDatabase,
) : ViewModel() {

    // Number of season loads still running.
    @Volatile internal var pendingLoads = 0

    private val seasonState = MutableStateFlow<SeasonState>(StateNone)

    // Season state joined with the stored episodes, show and season.
    val state: Flow<SeasonState> = combine(
        seasonState,
        seasonState.flatMapLatest { database.episodeDao().observeBySeason(seasonId) },
        database.tvShowDao().observe(tvShowId),
        database.seasonDao().observeSeasons(seasonId),
    ) { state, episodes, tvShow, season ->
        if (pendingLoads > 0 || state is FailedLoadingEpisodes) state
        // Stored episodes hold their show by id only; the stored show replaces it.
        else StateLoaded(tvShow, season, episodes.onEach { e -> tvShow?.let { e.tvShow = it } })
    }

    /** The same states under the name the TV collectors use. */
    val combinedState: Flow<SeasonState> get() = state

    init {
        // The fetch starts as soon as the view model is created.
        fetchSeason(seasonId = seasonId)
    }

    fun fetchSeason(seasonId:String) : Job {
        return viewModelScope.launch(Dispatchers.Default) {
            synchronized(this@SeasonViewModel) { pendingLoads++ }
            seasonState.value = StateNone
            val result: SeasonState = try {
                // The episodes reach state through observeBySeason, not directly.
                val episodes = SeasonRepository.fetchEpisodes(seasonId)
                database.episodeDao().insertAll(episodes)
                SuccessLoadingEpisodes(episodes)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A provider error becomes the error state instead of ending the app.
                FailedLoadingEpisodes(e)
            } finally {
                // Runs even when the fetch throws or is cancelled, so the count cannot stay
                // raised.
                synchronized(this@SeasonViewModel) { pendingLoads-- }
            }
            // A new value after the count dropped makes state emit the loaded (or failed) season.
            seasonState.value = result
        }
    }
}
