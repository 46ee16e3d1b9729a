package com.quavedex.flix.fragments.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.handlers.ShowAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.ParentalFilter
import com.quavedex.flix.utils.ProviderHolder
import homescreen.HomeState
import java.io.IOException
import com.quavedex.flix.utils.ProviderRefresher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The home screen's view model, one per provider (the provider's name is its key, "default"
 * while there is none), as the TV home keyed it.
 */
internal fun Fragment.homeViewModel(): HomeViewModel {
    val factory = viewModelFactory { initializer { HomeViewModel(AppDatabase.getInstance(requireContext())) } }
    return ViewModelProvider(viewModelStore, factory)[ProviderHolder.current?.name ?: "default", HomeViewModel::class.java]
}

/**
 * The rows of [HomeViewModel.homeFlow]'s six values: the provider's rows, then the library's
 * "continue watching" (movie and tv-show history), the media servers' (a seventh value,
 * [HomeViewModel.mediaServerItems]) and favourites (movies and tv shows), each through the maximum age as it
 * is now ([ParentalFilter.filterCategories], row by row: a row it can't judge, TMDB unreachable, is left out).
 */
internal suspend fun Fragment.homeRows(values: List<Any?>): List<Category>? {
    val state = values[0] as HomeState
    val library = values[1] as List<*>
    val rows = mutableListOf<Category>()
    // The provider's items carry the library's state (favourite, watched) where the library has them.
    val movies = (values[4] as List<*>).filterIsInstance<Movie>().associateBy { it.id }
    val tvShows = (values[5] as List<*>).filterIsInstance<TvShow>().associateBy { it.id }
    if (state is HomeState.Loaded) rows += state.categories.filter { it.list.isNotEmpty() }
        .map { row -> row.copy(list = row.list.map { if (it is Show) HomeViewModel.mergeItem(movies, tvShows, it) else it }) }
    val history = (values[2] as List<*>).filterIsInstance<Movie>() + (values[3] as List<*>).filterIsInstance<TvShow>()
    if (history.isNotEmpty()) rows += Category(getString(R.string.home_continue_watching), history)
    val servers = (values.getOrNull(6) as List<*>?).orEmpty().filterNotNull()
    if (servers.isNotEmpty()) rows += Category(getString(R.string.home_media_servers), servers)
    val favorites = (library[0] as List<*>).filterIsInstance<Movie>() + (library[2] as List<*>).filterIsInstance<TvShow>()
    if (favorites.isNotEmpty()) rows += Category(getString(R.string.home_favorites), favorites)
    // Nothing to show while the provider has not answered and the library is empty.
    return if (state is HomeState.Empty && rows.isEmpty()) null
        else rows.flatMap { row -> try { ParentalFilter.filterCategories(arrayListOf(row)) } catch (e: IOException) { emptyList() } }
}

/**
 * Collects the home rows into [adapter] while the view is started; [loading] shows until the first
 * rows, [empty] when there are none. Each [ProviderRefresher] signal (a new current provider) moves
 * on to that provider's view model.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Fragment.collectHome(adapter: ShowAdapter, loading: View, empty: View) {
    viewLifecycleOwner.lifecycleScope.launch {
        ProviderRefresher.updates.onStart { emit(Unit) }
            .flatMapLatest { homeViewModel().let { vm -> combine(vm.homeFlow, vm.mediaServerItems) { values, servers -> values + listOf(servers) } } }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { values ->
            val rows = homeRows(values)
            loading.visibility = if (rows == null) View.VISIBLE else View.GONE
            empty.visibility = if (rows != null && rows.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(rows.orEmpty())
        }
    }
}
