/*
 * Builds the home screen's data by joining the provider's home rows with library queries from the
 * database into one list, `homeFlow`. `loadHome` fills `home`, which `state` maps to a
 * `HomeState`. Each new `userData` value restarts the favourites, watched and watch-history
 * queries. Each new `state` restarts the all-movies and all-shows queries. The first `init` block
 * loads the current provider's user data and starts `load()`, and a config update cancels any
 * running load before starting a new one. The second `init` block refreshes `mediaServerItems` at
 * start and on each config update.
 */
package com.quavedex.flix.fragments.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppContextHolder
import app.mediaserver.MediaItemMapper
import app.mediaserver.MediaServerItem
import app.support.BackgroundTask
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.UserDataCache
import com.quavedex.flix.utils.loadHome
import homescreen.HomeState
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.ui.adapters.MediaItem2
import resource.Resource

class HomeViewModel(database: AppDatabase) : ViewModel() {

    /** The provider's home rows ([loadHome]): its cached rows first, then the fresh ones. */
    val home = MutableStateFlow<Resource<List<Category>>>(Resource.Unspecified)

    /** The provider whose rows [home] holds. */
    var providerRaw: Provider? = null

    /**
     * Only a `Success` becomes `Loaded` with its rows; every other `Resource`, including the
     * initial `Unspecified`, becomes `Empty`.
     */
    private val state = home.map { if (it is Resource.Success) HomeState.Loaded(it.data) else HomeState.Empty }

    private val movieCache = ConcurrentHashMap<String, Pair<Long, List<Movie>>>()
    private val tvCache    = ConcurrentHashMap<String, Pair<Long, List<TvShow>>>()

    private val userData = MutableStateFlow<UserDataCache.UserData?>(null)

    /**
     * Each emission is a list of six values: the `HomeState`, the four library lists, movie watch
     * history, TV watch history, all movies and all TV shows.
     */
    val homeFlow: Flow<List<Any?>>

    private var currentProvider: Provider? = null

    init {
        // The `userData` value itself is not used; each new value, including the initial null,
        // only drops the running query and subscribes again.
        val favoriteMovies = userData.transformLatest { emitAll(database.movieDao().getFavorites()) }
            .flowOn(Dispatchers.IO)
        val watchedMovies = userData.transformLatest { emitAll(database.movieDao().getWatched()) }
            .flowOn(Dispatchers.IO)
        val favoriteTvShows = userData.transformLatest { emitAll(database.tvShowDao().getFavorites()) }
            .flowOn(Dispatchers.IO)
        // Unlike its neighbours, this query is subscribed once and is not restarted by `userData`.
        val allTvShows = database.tvShowDao().getAll().flowOn(Dispatchers.IO)
        val library = combine(favoriteMovies, watchedMovies, favoriteTvShows, allTvShows) { movies, watched, tvShows, allTv ->
            listOf(movies, watched, tvShows, allTv)
        }
        // `combine` emits nothing until all six flows have emitted once. Values arriving within
        // 200 ms collapse to the last, and a list equal to the one before is dropped.
        homeFlow = combine(
            state,
            library.flowOn(Dispatchers.IO),
            userData.transformLatest { emitAll(database.movieDao().getWatchHistory()) }.flowOn(Dispatchers.IO),
            userData.transformLatest { emitAll(database.tvShowDao().getWatchHistory()) }.flowOn(Dispatchers.IO),
            state.transformLatest { emitAll(database.movieDao().getAll()) }.flowOn(Dispatchers.IO),
            state.transformLatest { emitAll(database.tvShowDao().getAll()) }.flowOn(Dispatchers.IO)
        ) { values -> values.toList() }
            .debounce(200)
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)

        // Without a current provider, `userData` stays null, but the queries above still run once
        // on that null.
        ProviderHolder.current?.let { provider ->
            currentProvider = provider
            loadProvider(provider)
        }

        // The two fetches run concurrently in `viewModelScope`, apart from `load()`, and neither
        // is restarted on a config update.
        viewModelScope.launch {
            JobApiProvider.fetchAndCacheMovies()
        }
        viewModelScope.launch {
            TvApiProvider.fetchAndCacheTvShows()
        }

        // `loading` is read and replaced by the collector below, and `cancelAndJoin` suspends
        // until the old load has finished, so two loads are not running when the new one starts.
        var loading = load()
        // A new config (as "Refresh configuration" stores) may bring other rows: they load at once, in place of a
        // load still running on the config before (whose rows would otherwise land last).
        viewModelScope.launch { RemoteConfigStore.updates.collect { providerRaw = null; loading.cancelAndJoin(); loading = load() } }
    }

    /**
     * The returned `Job` is what lets the config collector cancel a load.
     */
    fun load(): Job = viewModelScope.launch(Dispatchers.IO) {
        loadHome(this@HomeViewModel)
    }

    /** The provider whose fresh rows are being fetched. */
    fun setRawHome(provider: Provider) {
        // This only records the provider; it does not load its user data, which `loadProvider`
        // does.
        currentProvider = provider
    }

    fun loadProvider(provider: Provider) {
        val context = AppContextHolder.getApp().applicationContext
        val providerData = UserDataCache.getUserData(context, provider)
        // The cached copy is set synchronously so the database queries restart at once; the synced
        // result then replaces it and restarts them again.
        userData.value = providerData
        viewModelScope.launch(Dispatchers.IO) {
            userData.value = UserDataCache.sync(context, provider, providerData)
        }
    }

    /** The media servers' "continue watching" items (Emby/Jellyfin resume, Plex on deck), as app items. */
    val mediaServerItems = MutableStateFlow<List<Show>>(emptyList())

    init {
        // Asked again with each new config, whose media servers may differ
        viewModelScope.launch(Dispatchers.IO) {
            // `map { }` turns each config into `Unit`, and `onStart` adds one `Unit` so the fetch
            // runs once before any update. `collectLatest` cancels a fetch still running when a
            // newer config arrives.
            RemoteConfigStore.updates.map { }.onStart { emit(Unit) }.collectLatest {
                // A null result gives an empty list.
                val items = coroutineScope { BackgroundTask(5).invoke(this) } as List<*>?
                mediaServerItems.value = items.orEmpty().map { MediaItemMapper.toShow(it as MediaServerItem) }
            }
        }
    }

    // Items of list2 in the order of their keys in list1, then the items of list2 whose key is not in list1
    fun <T : Any> mergeByKey(
        list1: List<T>,
        list2: List<T>,
        keyOf: (T) -> Any
    ): List<T> {
        // For duplicate keys in `list2`, `associateBy` keeps the last item.
        val map2 = list2.associateBy(keyOf)

        // Items of `list1` whose key is absent from `list2` are dropped. For example, `list1` keys
        // [b, a, z] and `list2` keys [a, b, c] give [b, a, c].
        val merged = list1.mapNotNull { item1 -> map2[keyOf(item1)] }

        val uniqueFromList2 = list2.filter { item2 ->
            list1.none { keyOf(it) == keyOf(item2) }
        }
        return merged + uniqueFromList2
    }

    /**
     * `mergeItem` returns a merged copy only when the map holds a cached entry with the same id
     * that `isSame` reports as different. Otherwise, and for any other `MediaItem2` type, it
     * returns the item itself.
     */
    companion object {
        /**
         * The casts back to `T` are unchecked because each branch narrows `item` to `Movie` or
         * `TvShow`.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : MediaItem2> mergeItem(
            movies: Map<String, Movie>,
            tvShows: Map<String, TvShow>,
            item: T
        ): T = when (item) {
            is Movie -> {
                val cached = movies[item.id]
                val draft = if (cached == null || item.isSame(cached)) null else cached
                if (draft != null) item.copy().merge(draft) as T else item
            }
            is TvShow -> {
                val cached = tvShows[item.id]
                val draft = if (cached == null || item.isSame(cached)) null else cached
                if (draft != null) item.copy().merge(draft) as T else item
            }
            else -> item
        }
    }
}
