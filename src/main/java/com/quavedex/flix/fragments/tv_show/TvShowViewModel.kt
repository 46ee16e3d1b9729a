package com.quavedex.flix.fragments.tv_show

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.utils.ProviderHolder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import tvshowscreen.TvShowState

/**
 * The tv-show screen, as MovieViewModel for a movie: the provider's show with its seasons and
 * details, and the library's copy of it (its favourite flag).
 */
class TvShowViewModel(private val id: String, val database: AppDatabase) : ViewModel() {

    private val state = MutableStateFlow<TvShowState>(TvShowState.Loading)

    /** [state, the library's TvShow?] */
    val tvShow: Flow<List<Any?>> = combine(state, database.tvShowDao().observe(id)) { s, stored -> listOf(s, stored) }
        .flowOn(Dispatchers.IO)

    init {
        loadTvShow()
    }

    fun loadTvShow(): Job = viewModelScope.launch(Dispatchers.IO) {
        state.value = TvShowState.Loading
        // TMDB's failures other than an unknown id throw; the screen shows them with Retry.
        val fetched = try {
            ProviderHolder.current?.getTvShow(id) ?: throw IOException("TV show $id not found")
        } catch (e: IOException) {
            state.value = TvShowState.Failed(e)
            return@launch
        }
        database.tvShowDao().upsert(fetched)
        state.value = TvShowState.Success(fetched)
    }
}
