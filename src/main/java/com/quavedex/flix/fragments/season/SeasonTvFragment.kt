/*
 * Shows a TV season's episodes and, for the chosen episode, the playback sources found for it,
 * split into Premium and Free tabs, narrowed by category and quality chips, and sorted. Picking an
 * episode, by click, focus or the first loaded row, goes through loadEpisode, which cancels the
 * previous lookup and asks SeasonSourcesViewModel for servers for the episode built by
 * toPlayableEpisode. New servers, the searching flag and remote config updates each call
 * refreshSourceList, which rebuilds tabs, chips, counts and the list from the shared filter
 * fields. The adapters are created in onViewCreated, so loadEpisode and refreshSourceList must not
 * run before it.
 */
package com.quavedex.flix.fragments.season

import adapters.EpisodesAdapter
import app.ui.adapters.FilterChip
import app.ui.adapters.FilterChipAdapter
import app.ui.adapters.ServerAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Video
import com.quavedex.flix.torrents.DebridTorrentSource
import com.quavedex.flix.usenet.EasynewsSource
import com.quavedex.flix.utils.formatDate
import com.quavedex.flix.utils.ServerSourceCache
import app.ui.binding.FragmentSeasonTvBinding
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import season.AppConstants
import app.season.FilterDebugCoroutine
import app.season.SeasonTvCallbacks
import app.season.SeasonTvFragmentArgs
import season.StateLoaded

class SeasonTvFragment : Fragment() {

    internal val bridgeViewModel by navArgs<SeasonTvFragmentArgs>()

    private val database by lazy { AppDatabase.getInstance(requireContext()) }

    /**
     * The factory runs only when the ViewModel is first created, reading the season and show ids
     * from the navigation arguments.
     */
    internal val seasonViewModel by viewModels<SeasonViewModel> {
        viewModelFactory {
            initializer {
                SeasonViewModel(bridgeViewModel.seasonId, bridgeViewModel.tvShowId, database)
            }
        }
    }
    internal val sourcesViewModel by viewModels<SeasonSourcesViewModel>()

    internal val episodesAdapter = EpisodesAdapter()

    internal var binding: FragmentSeasonTvBinding? = null
    private lateinit var sourcesAdapter: ServerAdapter
    private lateinit var sourceFilterAdapter: FilterChipAdapter
    private lateinit var qualityFilterAdapter: FilterChipAdapter

    /**
     * Mirrors sourcesViewModel.isSearching and only changes the results count text.
     */
    internal var isSearching: Boolean = false

    internal var currentEpisode: Episode? = null
    private var episodeJob: Job? = null

    // All servers found for the current episode.
    internal var servers: List<Video.Server> = emptyList()

    // Premium (torrents) vs Free (addons) tab.
    internal var sourceType: AppConstants = AppConstants.TORRENTS
    /**
     * Set to true by a tab click, after which refreshSourceList keeps the user's sourceType
     * instead of picking one from the server counts.
     */
    internal var lockSourceType = false
    // "all" or a category label (Media Server / Usenet / Torrent / Free)
    internal var sourceFilter = "all"
    // "all" or one of: 4k, 1080p, 720p, 480p, cam, other
    internal var qualityFilter = "all"
    internal var sortOrder = "seeds" // "seeds" or "quality"

    /**
     * Filled from the loaded show or from the lookup in loadEpisode, and used by toPlayableEpisode
     * when the episode's own show has no IMDb id.
     */
    private var fallbackImdbId: String? = null

    // Set once the first HTTP 409 has cleared the cache, so a second one shows the error.
    internal var hasDebridAccess = false

    /**
     * Returns early for the same episode id, so repeated focus events on one row do not restart
     * the search.
     */
    fun loadEpisode(episode: Episode) {
        if (currentEpisode?.id == episode.id) return
        currentEpisode = episode
        sourcesAdapter.lastUsedName = ServerSourceCache.getSource(episode.id)
        // Cancelling the old launch stops its lookup and loadServers call from running for an
        // episode that is no longer selected.
        episodeJob?.cancel()
        episodeJob = viewLifecycleOwner.lifecycleScope.launch {
            // The stored show keeps no IMDb id; the provider's show gives it for the torrent search.
            if (episode.tvShow?.imdbId == null && fallbackImdbId == null) {
                // A failed lookup or a non-String result becomes null. Because runCatching also
                // catches cancellation, ensureActive on the next line is what stops the launch
                // when another episode was picked meanwhile.
                fallbackImdbId = runCatching { FilterDebugCoroutine(this@SeasonTvFragment, 0).run() as String? }.getOrNull()
                ensureActive()
            }
            sourcesViewModel.loadServers(toPlayableEpisode(episode))
        }
    }

    /**
     * Turns the quality bucket into a sort key, e.g. a quality of "2160p HDR" gives "4k" and rank
     * 5, while an unmatched label gives 0.
     */
    private fun qualityRank(server: Video.Server): Int = when (qualityLabel(server)) {
        "4k" -> 5
        "1080p" -> 4
        "720p" -> 3
        "480p" -> 2
        "cam" -> 1
        else -> 0
    }

    // Normalised quality bucket used for both sorting and the quality filter chips.
    private fun qualityLabel(server: Video.Server): String {
        // Uses the server name when quality is null or blank; lowercasing with Locale.US keeps
        // matching independent of the device locale.
        val q = (server.quality?.takeIf { it.isNotBlank() } ?: server.name).lowercase(Locale.US)
        // The first matching branch wins, so "4K 1080p" becomes "4k". "cam" must be a whole word:
        // "Show.CAM.x264" gives "cam", but "HDCAM" gives "other".
        return when {
            "2160" in q || "4k" in q || "uhd" in q -> "4k"
            "1080" in q -> "1080p"
            "720" in q -> "720p"
            "480" in q -> "480p"
            Regex("""\bcam\b""").containsMatchIn(q) -> "cam"
            else -> "other"
        }
    }

    /**
     * Always returns one category, checked in this order, so a premium Easynews server counts as
     * Usenet rather than Torrent.
     */
    private fun categoriesOf(server: Video.Server): List<String> = listOf(
        if (server.id.startsWith("ms:")) "Media Server"
        else if (EasynewsSource.isEasynewsServer(server)) "Usenet"
        else if (DebridTorrentSource.isDebridServer(server) || server.premium) "Torrent"
        else "Free",
    )

    /**
     * Returns without work while no view exists. The Premium tab is shown only when debrid or
     * Usenet is configured. The chips and list are then rebuilt from servers and the current
     * filters.
     */
    internal fun refreshSourceList() {
        val binding = this.binding ?: return
        // Split servers into premium (premium, debrid or usenet) and free ones
        val torrents = servers.filter { it.premium || DebridTorrentSource.isDebridServer(it) || EasynewsSource.isEasynewsServer(it) }
        val addons = servers.filter { !it.premium && !DebridTorrentSource.isDebridServer(it) && !EasynewsSource.isEasynewsServer(it) }

        // Hide the Premium tab when neither debrid nor usenet is configured
        val cfg = RemoteConfigStore.cached()
        // A null cached config counts as nothing configured.
        val anySourceConfigured = cfg != null && (
            (cfg.debridEnabled && cfg.debridAccounts.isNotEmpty()) ||
            (cfg.usenetEnabled && !cfg.easynewsUsername.isNullOrBlank() && !cfg.easynewsPassword.isNullOrBlank())
        )
        binding.btnTabTorrents.isVisible = anySourceConfigured

        // With no premium source configured, force the Free (addons) tab.
        sourceType = when {
            !anySourceConfigured -> AppConstants.ADDONS
            lockSourceType -> sourceType  // keep the user's pick
            torrents.isNotEmpty() -> AppConstants.TORRENTS
            else -> AppConstants.ADDONS
        }

        styleChip(binding.btnTabTorrents, "Premium ${torrents.size}", sourceType == AppConstants.TORRENTS)
        styleChip(binding.btnTabAddons, "Free ${addons.size}", sourceType == AppConstants.ADDONS)

        val typeList = if (sourceType == AppConstants.TORRENTS) torrents else addons

        // Source-category chips, counted over the current Premium/Free tab only; categories
        // without sources get no chip.
        val categoryCounts = linkedMapOf<String, Int>()
        // distinct keeps a server from counting twice toward one category.
        for (server in typeList) for (cat in categoriesOf(server).distinct()) {
            categoryCounts[cat] = (categoryCounts[cat] ?: 0) + 1
        }
        val sourceChips = mutableListOf(FilterChip("all", "All", typeList.size))
        // The "All" chip comes first, then categories in alphabetical order: Free, Media Server,
        // Torrent, Usenet.
        categoryCounts.entries.sortedBy { it.key }.forEach { (cat, count) -> sourceChips += FilterChip(cat, cat, count) }
        // If the selected category has no sources in this tab, fall back to "All".
        if (sourceFilter != "all" && categoryCounts[sourceFilter] == null) sourceFilter = "all"
        sourceFilterAdapter.updateSelection(sourceFilter, sourceChips)

        // Quality chips — hidden outright when a quality has no sources for the current type+category.
        val afterCategory = typeList
            .filter { sourceFilter == "all" || categoriesOf(it).contains(sourceFilter) }
        // Quality counts are taken after the category filter, so for example picking Usenet makes
        // the 4K chip show only the Usenet 4K count.
        val qualityCounts = linkedMapOf<String, Int>()
        for (server in afterCategory) {
            val quality = qualityLabel(server)
            qualityCounts[quality] = (qualityCounts[quality] ?: 0) + 1
        }
        // Quality chips follow a fixed order from 4K down to Other, not alphabetical order.
        val qualityChips = mutableListOf(FilterChip("all", "All", afterCategory.size))
        listOf("4k" to "4K/UHD", "1080p" to "1080p", "720p" to "720p", "480p" to "480p", "cam" to "CAM", "other" to "Other")
            .forEach { (key, label) -> qualityCounts[key]?.let { qualityChips += FilterChip(key, label, it) } }
        // If the selected quality has no sources in this tab, fall back to "All".
        if (qualityFilter != "all" && qualityCounts[qualityFilter] == null) qualityFilter = "all"
        qualityFilterAdapter.updateSelection(qualityFilter, qualityChips)

        // Apply quality filter + sort.
        val filtered = afterCategory
            .filter { qualityFilter == "all" || qualityLabel(it) == qualityFilter }
        // With quality sort, a 1080p server with 10 seeds comes before a 720p one with 500; with
        // seeds sort the order is reversed. sortedWith is stable, so full ties keep their incoming
        // order.
        val sorted = if (sortOrder == "quality") {
            filtered.sortedWith(compareByDescending<Video.Server> { qualityRank(it) }.thenByDescending { it.seeds })
        } else {
            filtered.sortedWith(compareByDescending<Video.Server> { it.seeds }.thenByDescending { qualityRank(it) })
        }
        // The adapter gets the whole new list and a full redraw on each refresh.
        sourcesAdapter.servers = sorted
        sourcesAdapter.notifyDataSetChanged()
        styleChip(binding.btnSortSeeds, "Most Seeded", sortOrder == "seeds")
        styleChip(binding.btnSortQuality, "Quality", sortOrder == "quality")
        // The count is taken after both category and quality filters.
        binding.tvResultsCount.text = if (isSearching) "${sorted.size} results · searching…" else "${sorted.size} results"
    }

    /**
     * Sets the label, the selected state and one of two fixed text colours for the tab, sort and
     * filter buttons.
     */
    private fun styleChip(view: TextView, text: String, selected: Boolean) {
        view.text = text
        view.isSelected = selected
        view.setTextColor(if (selected) Color.parseColor("#0D0D0F") else Color.parseColor("#C9CDD4"))
    }

    /**
     * Missing show fields become an empty id and the argument title. The release date is formatted
     * as yyyy-MM-dd, and the IMDb id falls back to fallbackImdbId, so it can still be null.
     */
    internal fun toPlayableEpisode(episode: Episode): Video.Type.Episode {
        val videoId = episode.id
        val tvShow = Video.Type.Episode.TvShow(
            id = episode.tvShow?.id.orEmpty(),
            title = episode.tvShow?.title.orEmpty().ifEmpty { bridgeViewModel.tvShowTitle },
            poster = episode.tvShow?.poster,
            banner = episode.tvShow?.banner,
            releaseDate = episode.tvShow?.released?.let { formatDate("yyyy-MM-dd", it) },
            imdbId = episode.tvShow?.imdbId ?: fallbackImdbId
        )
        // A season number of 0 also counts as missing.
        val season = Video.Type.Episode.Season(
            // A stored episode holds its season by id only; the number then comes from the arguments.
            number = episode.season?.number?.takeIf { it > 0 } ?: bridgeViewModel.seasonNumber,
            title = episode.season?.title
        )
        return Video.Type.Episode(
            id = videoId,
            number = episode.number,
            title = episode.title,
            poster = episode.poster,
            overview = episode.overview,
            tvShow = tvShow,
            season = season
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root is not attached here because the Fragment attaches the returned view itself.
        val binding = FragmentSeasonTvBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding lets refreshSourceList return early after the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has already set binding when this runs.
        val binding = this.binding!!
        binding.tvSeasonTitle.text=bridgeViewModel.tvShowTitle
        episodesAdapter.onEpisodeClick = { episode ->
            loadEpisode(episode)
        }
        // Saved scroll state is not restored until the adapter holds episodes, so a restore is not
        // lost on an empty list.
        episodesAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.vgvEpisodes.adapter = episodesAdapter

        val spacing =
            binding.vgvEpisodes.resources.getDimension(R.dimen.season_episodes_spacing).toInt()
        binding.vgvEpisodes.setItemSpacing(spacing)

        binding.vgvEpisodes.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                // getOrNull ignores positions outside the list, such as -1 when nothing is
                // selected.
                episodesAdapter.episodes.getOrNull(position)?.let { loadEpisode(it) }
            }
        })
        // Any callback from the server list rebuilds the tabs, chips and sorted list.
        // A click on a server plays it.
        sourcesAdapter = ServerAdapter(null, SeasonTvCallbacks(this, 0))
        binding.rvSources.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSources.adapter = sourcesAdapter
        // Without an item animator the full redraws from refreshSourceList show no change
        // animations.
        binding.rvSources.itemAnimator = null

        // Source-category chips
        sourceFilterAdapter = FilterChipAdapter {
            sourceFilter = it
            refreshSourceList()
        }
        // Quality chips
        qualityFilterAdapter = FilterChipAdapter {
            qualityFilter = it
            refreshSourceList()
        }
        binding.rvSourceFilters.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvSourceFilters.adapter = sourceFilterAdapter
        binding.rvSourceFilters.itemAnimator = null
        binding.rvQualityFilters.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvQualityFilters.adapter = qualityFilterAdapter
        binding.rvQualityFilters.itemAnimator = null

        // Tab clicks lock the choice so later server updates do not switch the tab back.
        binding.btnTabTorrents.setOnClickListener { sourceType = AppConstants.TORRENTS; lockSourceType = true; refreshSourceList() }
        binding.btnTabAddons.setOnClickListener { sourceType = AppConstants.ADDONS; lockSourceType = true; refreshSourceList() }
        binding.btnSortSeeds.setOnClickListener { sortOrder = "seeds"; refreshSourceList() }
        binding.btnSortQuality.setOnClickListener { sortOrder = "quality"; refreshSourceList() }
        viewLifecycleOwner.lifecycleScope.launch {
            seasonViewModel.state.collect { state ->
                if (state is StateLoaded) {
                    // Keeps the earlier id when the loaded show has none.
                    fallbackImdbId = state.tvShow?.imdbId ?: fallbackImdbId
                    episodesAdapter.episodes = state.episodes
                    episodesAdapter.notifyDataSetChanged()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            sourcesViewModel.servers.collect {
                servers = it
                refreshSourceList()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            sourcesViewModel.isSearching.collect {
                isSearching = it
                refreshSourceList()
            }
        }

        // Selects the first episode automatically only until an episode has been chosen.
        viewLifecycleOwner.lifecycleScope.launch {
            seasonViewModel.state.collect { state ->
                if (state is StateLoaded && currentEpisode == null) {
                    state.episodes.firstOrNull()?.let { loadEpisode(it) }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A config change can show or hide the Premium tab and force the Free tab.
            RemoteConfigStore.updates.collect { refreshSourceList() }
        }
        // Loading and error views for the episodes, and the sources status text.
        viewLifecycleOwner.lifecycleScope.launch { FilterDebugCoroutine(this@SeasonTvFragment, 1).run() }
        viewLifecycleOwner.lifecycleScope.launch { FilterDebugCoroutine(this@SeasonTvFragment, 4).run() }
    }
}
