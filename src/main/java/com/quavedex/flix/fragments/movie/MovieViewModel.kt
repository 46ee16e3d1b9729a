package com.quavedex.flix.fragments.movie

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.utils.EpisodeAvailabilityChecker
import com.quavedex.flix.utils.ProviderHolder
import app.data.tvshow.MovieDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import moviescreen.MovieState
import com.quavedex.flix.utils.CacheUtils
import com.quavedex.flix.models.Movie
import java.io.IOException
import app.regex.EpisodeQuery

class MovieViewModel(id: String, val database: AppDatabase) : ViewModel() {

    private val state = MutableStateFlow<MovieState>(MovieState.Empty)

    /**
     * The result goes to the database (observers of the movies table pick it up) and, with its
     * cast and recommendations, into the state. With no provider, or a null movie, nothing is
     * written and the state is Failed.
     */
    fun loadMovie(id: String): Job = viewModelScope.launch(Dispatchers.IO) {
        state.value = MovieState.Loading
        // TMDB's failures other than an unknown id throw; the screen shows them with Retry.
        val fetched = try {
            ProviderHolder.current?.getMovie(id) ?: throw IOException("Movie $id not found")
        } catch (e: IOException) {
            state.value = MovieState.Failed(e)
            return@launch
        }
        database.movieDao().upsert(fetched)
        state.value = MovieState.Success(fetched)
    }

    val movie: Flow<List<Any?>> = combine(
        state,
        // observes the "movies" table for this id
        (database.movieDao() as MovieDaoImpl).let { movieDao ->
            CacheUtils.createFlow<Movie?>(movieDao.database, arrayOf("movies"), EpisodeQuery(id, movieDao, 8))
        },
        state.transformLatest {
            emitAll(database.movieDao().getAll())
        },
        state.transformLatest {
            emitAll(database.movieDao().getFavorites())
        }
    ) { movieState, current, movies, favorites ->
        listOf(movieState, current, movies, favorites)
    }
        .flowOn(Dispatchers.IO)

    /**
     * Runs after movie is initialized, since initializers run in declaration order.
     */
    init {
        EpisodeAvailabilityChecker.check()
        loadMovie(id)
    }
}
