/*
 * Exposes the movie grid as one paged flow built from the current filters and provider refresh
 * signals. Every new filter value or refresh replaces the Pager. Each MoviePages source reads the
 * current provider and the filters it was created with. genres is filled once at start and only
 * when the current provider is the TMDB one. setFilters is the only writer of the filter state,
 * and the genre, sort, year and platform getters read it back.
 */
package com.quavedex.flix.fragments.movies

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.providers.TmdbProvider.Platform
import com.quavedex.flix.providers.TmdbProvider.Sort
import com.quavedex.flix.utils.ParentalFilter
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The movie grid: the current provider's movies page by page, filtered by genre, sort, year and
 * platform through TMDB's discover list (other providers, and the default filters, give the plain
 * list). A change of filters starts the pages anew, and so does each refresh (another provider, a parental change);
 * each page passes the maximum age ([ParentalFilter]).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MoviesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A data class, so equal filter sets compare equal and the StateFlow drops them instead of
     * restarting the pages.
     */
    private data class Filters(val genre: String?, val sort: Sort, val year: Int?, val platform: Platform?)

    private val filters = MutableStateFlow(Filters(null, Sort.POPULAR, null, null))

    val genre: String? get() = filters.value.genre
    val sort: Sort get() = filters.value.sort
    val year: Int? get() = filters.value.year
    val platform: Platform? get() = filters.value.platform

    private val genreList = MutableStateFlow<List<Genre>>(emptyList())
    val genres: StateFlow<List<Genre>> = genreList

    /**
     * onStart emits once so combine produces a first value without waiting for a refresh.
     * flatMapLatest drops the previous Pager when filters or the provider change. cachedIn keeps
     * loaded pages for new collectors while the view model lives.
     */
    val posters: Flow<PagingData<Movie>> = combine(filters, ProviderRefresher.updates.onStart { emit(Unit) }) { f, _ -> f }
        .flatMapLatest { f -> Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) { MoviePages(f) }.flow }
        .cachedIn(viewModelScope)

    init {
        viewModelScope.launch {
            // Any provider other than TmdbProvider leaves genres as an empty list. The list is not
            // fetched again after a provider change.
            val provider = ProviderHolder.current as? TmdbProvider ?: return@launch
            genreList.value = try {
                provider.getMovieGenres()
            } catch (e: Exception) {
                // Cancellation is rethrown; any other failure simply leaves no genres.
                if (e is CancellationException) throw e
                emptyList()
            }
        }
    }

    /** Unchanged filters keep the pages loaded so far. */
    fun setFilters(genre: String?, sortKey: String, year: Int?, platform: String?) {
        // Sort.fromKey and Platform.fromKey turn the raw keys into the typed filter values.
        filters.value = Filters(genre, Sort.fromKey(sortKey), year, Platform.fromKey(platform))
    }

    /** Pages from 1; an empty page ends the list. */
    private class MoviePages(private val f: Filters) : PagingSource<Int, Movie>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
            // The first load has no key and starts at page 1.
            val page = params.key ?: 1
            return try {
                val provider = ProviderHolder.current ?: throw IllegalStateException("No provider selected")
                // Only the default filters, or a provider that is not the TMDB one, take the plain
                // getMovies list.
                val default = f.genre == null && f.sort == Sort.POPULAR && f.year == null && f.platform == null
                val movies = if (default || provider !is TmdbProvider) provider.getMovies(page)
                    else provider.discoverMovies(f.genre, f.sort, f.year, f.platform, page)
                // Keys for page 3 are prev 2 and next 4, and page 1 has no previous key. The end
                // of the list is judged on the raw page before filtering, so a page the parental
                // filter empties completely still continues to the next one.
                LoadResult.Page(ParentalFilter.filterItems(movies).filterIsInstance<Movie>(), if (page == 1) null else page - 1, if (movies.isEmpty()) null else page + 1)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                LoadResult.Error(e)
            }
        }

        /**
         * Returning null makes a refresh start again from page 1.
         */
        override fun getRefreshKey(state: PagingState<Int, Movie>): Int? = null
    }

    companion object {
        /**
         * Only a Pager setting; each provider call takes just the page number.
         */
        private const val PAGE_SIZE = 20
    }
}
