/*
 * Holds the TV show load state and the four filters, and fetches pages of shows from the current
 * provider. Each fetched page is passed through ParentalFilter and cached under a key made from
 * the filters and page number. setFilters and reload cancel the running load and start a new one
 * through FetchTvShowsLambda. reloadOnSuccess appends the next page to a successful state.
 * tvShowsFlow sends the current state again whenever the TV show table emits.
 */
package com.quavedex.flix.fragments.tv_shows

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.providers.TmdbProvider.Platform
import com.quavedex.flix.providers.TmdbProvider.Sort
import com.quavedex.flix.utils.ParentalFilter
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.tvshows.load.FailedLoading
import app.tvshows.load.FetchTvShowsLambda
import app.tvshows.load.LoadingState
import app.tvshows.load.SuccessLoading
import tvshows.TvShowsState

/**
 * The opt-in is needed for flatMapLatest.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TvShowsViewModel(
    database: AppDatabase,
) : ViewModel() {
    // ── Load job — tracked so setFilters can cancel + replace in-flight load ──
    private var loadJob: Job? = null

    // ── State flows ───────────────────────────────────────────────────────────
    internal val genresState = MutableStateFlow<TvShowsState>(LoadingState)
    /**
     * This stays empty if the provider is not a TmdbProvider or the genre request fails.
     */
    val genreList            = MutableStateFlow<List<Genre>>(emptyList())
    val tvShowsFlow: Flow<TvShowsState>

    // ── Filters ───────────────────────────────────────────────────────────────
    var genreKey: String?          = null
        /**
         * Only setFilters changes these, except sort, whose setter is internal.
         */
        private set
    public var sort: Sort              = Sort.POPULAR
        internal set
    var year: Int?                 = null
        private set
    var platform: Platform?        = null
        private set

    // ── Page cache in access order, keyed by filters and page ────────────────
    internal val pageCache = LinkedHashMap<String, List<TvShow>>(16, 0.75f, true)

    // ── Last loaded page ──────────────────────────────────────────────────────
    internal var page = 1

    init {
        // Genres load in their own coroutine, so the first page load does not wait for them.
        viewModelScope.launch { loadGenres() }

        // Emits the latest state whenever either the state or the database flow emits, and throws
        // the rows away, so table changes send the current state again. flatMapLatest subscribes
        // to the DAO again on each state change.
        tvShowsFlow = combine(
            genresState,
            genresState.flatMapLatest { database.tvShowDao().getAll() },
        ) { state, _ -> state }.flowOn(Dispatchers.IO)

        // tvShowsFlow is assigned before the first load starts.
        page = 1
        reload()
        // A refresh (a parental change, another provider) loads the grid again, its cached pages dropped.
        viewModelScope.launch { FetchTvShowsLambda(this@TvShowsViewModel, 0)() }
    }

    private suspend fun loadGenres() {
        val provider = ProviderHolder.current as? TmdbProvider ?: return
        genreList.value = try {
            provider.getTvGenres()
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled scope is not turned into an empty list.
            if (e is CancellationException) throw e
            emptyList()
        }
    }

    // ── Fetch one page, from the cache or the current provider ───────────────
    internal suspend fun fetchTvShows(page: Int): List<TvShow> {
        // A hit means the page was already fetched and filtered under the current filters.
        getCachedTvShows(page)?.let { return it }

        val provider = ProviderHolder.current
        val genreKey = this.genreKey
        // Only the default combination counts as unfiltered; for example, year 2001 alone switches
        // to discoverTvShows.
        val hasFilters = !(genreKey == null && sort == Sort.POPULAR && year == null && platform == null)
        // The key is built before the network call, so the result is cached under the filters it
        // was requested with, even if setFilters changes them mid-fetch.
        val cacheKey = buildCacheKey(page)
        // Providers that are not TmdbProvider ignore the filters. A null provider throws here.
        val tvShows = if (!hasFilters || provider !is TmdbProvider) {
            provider!!.getTvShows(page)
        } else {
            provider.discoverTvShows(genreKey, sort, year, platform, page)
        }

        // The cache stores the filtered list, so later hits need no further filtering.
        val filtered = ParentalFilter.filterItems(tvShows).filterIsInstance<TvShow>()
        synchronized(pageCache) {
            pageCache[cacheKey] = filtered
        }
        return filtered
    }

    // ── Filter mutation — cancels in-flight work before reloading ─────────────
    fun setFilters(
        genre: String?,
        sortKey: String,
        year: Int?,
        platform: String?,
    ) {
        val newSort     = Sort.fromKey(sortKey)
        val newPlatform = Platform.fromKey(platform)
        // Picking the same values again neither cancels nor restarts the running load.
        if (genre == this.genreKey && newSort == this.sort && year == this.year && newPlatform == this.platform) return
        this.genreKey  = genre
        this.sort      = newSort
        this.year      = year
        this.platform  = newPlatform
        reload()
    }

    internal fun reload() {
        // Cancelling first keeps a load for the old filters from overwriting the state once the
        // new one has begun.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) { FetchTvShowsLambda(this@TvShowsViewModel, 1)() }
    }

    // ── Loads the next page — only once a page has been loaded ───────────────
    fun reloadOnSuccess() {
        val currentState = genresState.value
        // While loading or after a failure there is no list to append to, so nothing happens.
        if (currentState !is SuccessLoading) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) { loadMoreTvShows(currentState) }
    }

    private suspend fun loadMoreTvShows(currentState: SuccessLoading) {
        try {
            // The page counter advances only after a successful fetch: with page at 2, page 3 is
            // fetched and page becomes 3; a failure leaves it at 2.
            val tvShows = fetchTvShows(page + 1)
            page += 1
            // An empty page sets hasMore to false, which stops the fragment from asking for more.
            genresState.value = SuccessLoading(
                currentState.tvShows + tvShows,
                hasMore = tvShows.isNotEmpty(),
            )
        } catch (e: Exception) {
            // Cancellation from a newer loadJob is rethrown so it does not show as a failure.
            if (e is CancellationException) throw e
            genresState.value = FailedLoading(e)
        }
    }

    // ── Cache ─────────────────────────────────────────────────────────────────
    internal fun getCachedTvShows(page: Int) = synchronized(pageCache) {
        // The key uses the filters in force at the time of the call.
        pageCache[buildCacheKey(page)]
    }

    // ── Cache key ─────────────────────────────────────────────────────────────
    private fun buildCacheKey(page: Int): String {
        // Null fields print as "null": genre "18" on page 2 with no year or platform gives
        // "18|<sort key>|null|null|2".
        return "$genreKey" +
                "|${sort.key}" +
                "|$year" +
                "|${platform?.key}" +
                "|$page"
    }
}
