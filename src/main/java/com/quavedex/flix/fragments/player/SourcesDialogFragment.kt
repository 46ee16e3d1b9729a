/*
 * Shows a full-screen dialog that lists playback servers in a paid tab and a free tab, narrowed by
 * source-category and quality chips and sorted by seeds or by quality. Servers come from the
 * fragment arguments, or from the parent fragment's PlayerViewModel flows when the "progressive"
 * argument is set; the view model also reports whether a search is still running. Every tab click,
 * chip tap, sort toggle, new server list or loading change writes a field and then calls
 * refreshSources, which rebuilds the tabs, chips, list and result count from the current fields. A
 * pick in the list goes to setSourceResult, and cancelling without a pick sends a result with a
 * blank server_id.
 */
package com.quavedex.flix.fragments.player

import app.ui.adapters.FilterChip
import app.ui.adapters.FilterChipAdapter
import app.ui.adapters.ServerAdapter

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Video
import com.quavedex.flix.torrents.DebridTorrentSource
import com.quavedex.flix.usenet.EasynewsSource
import com.quavedex.flix.utils.WatchlistStore

import app.ui.binding.SourcesDialogBinding

import results.setSourceResult

import app.player.handlers.Header
import app.player.handlers.ServerSorter
import app.player.handlers.SourceType

import java.util.Locale

import kotlinx.coroutines.launch

class SourcesDialogFragment : DialogFragment() {

    private var _b: SourcesDialogBinding? = null
    /**
     * Throws once onDestroyView has cleared _b, so code that may run late reads _b instead.
     */
    private val b get() = _b!!
    private lateinit var sourcesAdapter       : ServerAdapter
    private lateinit var sourceFilterAdapter  : FilterChipAdapter
    private lateinit var qualityFilterAdapter : FilterChipAdapter
    /**
     * Null when there is no parent fragment; the dialog then shows the argument servers and the
     * favourite chip gets no click handler.
     */
    private var viewModel: PlayerViewModel? = null

    /**
     * The full server list before any tab, category or quality filter; it is replaced as a whole,
     * never edited.
     */
    private var servers        : List<Video.Server> = emptyList()
    /**
     * Only changes the result-count text.
     */
    private var searching      = false
    /**
     * Set by the list's pick callback so that onCancel does not send a second, blank result.
     */
    private var selectionMade  = false
    private var sourceType     = SourceType.TORRENTS
    /**
     * Set by a tab click; from then on refreshSources keeps the chosen tab instead of picking one
     * from the counts.
     */
    private var sourceLocked   = false
    private var sourceFilter   = "all"    // "all" | category name
    private var qualityFilter  = "all"    // "all" | "4k" | "1080p" | "720p" | "480p" | "cam" | "other"
    private var sortOrder      = "seeds"  // "seeds" | "quality"
    /**
     * One-shot guard for the scroll-to-top at the end of refreshSources.
     */
    private var autoScrollDone = false
    private var _placeholderFlag = false
    private var inWatchlist      = false

    // Values read lazily from the fragment arguments, under the keys its opener writes
    // (TvPlaybackStateHandler, PlayerMobileFragment.showSources)
    private val autoLoadEnabled: Boolean by lazy { arguments?.getBoolean("progressive") ?: false }
    private val sourceKey: String by lazy { arguments?.getString("last_used").orEmpty() }
    @Suppress("DEPRECATION")
    private val headerInfo: Header? by lazy { arguments?.getSerializable("header") as Header? }
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private val initialServers: List<Video.Server> by lazy {
        // The servers shown when progressive loading is off or no view model is found.
        arguments?.getSerializable("servers") as List<Video.Server>? ?: emptyList()
    }

    // ── Quality rank (higher is better) ───────────────────────────────────────
    private fun qualityRank(s: Video.Server): Int = when (qualityBucket(s)) {
        "4k"    -> 5
        "cam"   -> 1
        "480p"  -> 2
        "720p"  -> 3
        "1080p" -> 4
        else    -> 0
    }

    // ── Premium vs Free ───────────────────────────────────────────────────────
    private fun isPaidServer(s: Video.Server) =
        s.premium || DebridTorrentSource.isDebridServer(s) ||
            s.id.startsWith("ms:")

    // ── Quality bucket ────────────────────────────────────────────────────────
    private fun qualityBucket(s: Video.Server): String {
        // Uses quality when it is non-blank, otherwise the name. Tests run top to bottom, so
        // "1080p 4K" lands in "4k", and a name like "movie.cam.720p" lands in "720p" before the
        // cam test. The word boundary keeps "camera" out of "cam".
        val q = (s.quality?.takeIf { it.isNotBlank() } ?: s.name)
            .lowercase(Locale.US)
        return when {
            "2160" in q || "4k" in q || "uhd" in q -> "4k"
            "1080" in q                            -> "1080p"
            "720"  in q                            -> "720p"
            "480"  in q                            -> "480p"
            q.contains(Regex("""\bcam\b"""))        -> "cam"
            else                                   -> "other"
        }
    }

    // ── Source category ───────────────────────────────────────────────────────
    // Returns list of category labels for a server
    private fun sourceCategories(s: Video.Server): List<String> {
        val cats = mutableListOf<String>()
        // The first matching branch wins, so each server gets exactly one label; an "ms:" server
        // flagged premium is still "Media Server".
        when {
            s.id.startsWith("ms:")                 -> cats += "Media Server"
            EasynewsSource.isEasynewsServer(s)     -> cats += "Usenet"
            DebridTorrentSource.isDebridServer(s)
            || s.premium                           -> cats += "Torrent"
            else                                   -> cats += "Free"
        }
        return cats
    }

    // ── Chip appearance ───────────────────────────────────────────────────────
    private fun setChipState(view: TextView, label: String, selected: Boolean) {
        // Adds a check mark to the label and sets the view's selected state, which a state-aware
        // background can use.
        view.text = if (selected) "\u2713  $label" else label
        view.isSelected = selected
        view.setTextColor(Color.parseColor(if (selected) "#0D0D0F" else "#C9CDD4"))
    }

    // ── Rebuild tabs, filters and the sources list ────────────────────────────
    private fun refreshSources() {
        // Returns without doing anything once the view is gone, so a late callback touches no
        // views.
        val binding = _b ?: return
        val tabTorrents = binding.btnTabTorrents

        val premium = servers.filter { isPaidServer(it) }
        val free    = servers.filter { !isPaidServer(it) }

        val config = RemoteConfigStore.cached()
        // && binds tighter than ||, so the premium tab shows when a cached config has debrid on
        // with at least one account, or usenet on with both Easynews credentials non-blank.
        val premiumAvailable = config != null &&
            (config.debridEnabled && config.debridAccounts.isNotEmpty() ||
                config.usenetEnabled && config.easynewsUsername.isNotBlank() &&
                config.easynewsPassword.isNotBlank())
        tabTorrents.visibility = if (premiumAvailable) View.VISIBLE else View.GONE

        // Without premium the tab is forced to ADDONS even if locked. Otherwise an unlocked dialog
        // picks TORRENTS when any paid server exists; 3 paid and 5 free gives TORRENTS, 0 paid and
        // 5 free gives ADDONS.
        sourceType = when {
            !premiumAvailable     -> SourceType.ADDONS
            sourceLocked          -> sourceType
            premium.isNotEmpty()  -> SourceType.TORRENTS
            else                  -> SourceType.ADDONS
        }
        setChipState(tabTorrents, "Premium ${premium.size}", sourceType == SourceType.TORRENTS)
        setChipState(binding.btnTabAddons, "Free ${free.size}", sourceType == SourceType.ADDONS)

        // With the premium tab hidden, paid servers are never listed.
        val list = if (sourceType == SourceType.TORRENTS) premium else free

        // Source category chips
        val categoryCounts = LinkedHashMap<String, Int>()
        for (server in list) {
            for (cat in sourceCategories(server).distinct()) {
                categoryCounts[cat] = (categoryCounts[cat] ?: 0) + 1
            }
        }
        val sourceChips = ArrayList<FilterChip>()
        sourceChips.add(FilterChip("all", "All", list.size))
        for (entry in categoryCounts.entries.sortedByDescending { it.value }) {
            sourceChips.add(FilterChip(entry.key, entry.key, entry.value))
        }
        // A chosen category that is absent from the current tab, for example after switching tabs,
        // falls back to "all" before the adapter sees it.
        if (sourceFilter != "all" && categoryCounts[sourceFilter] == null) sourceFilter = "all"
        sourceFilterAdapter.updateSelection(sourceFilter, sourceChips)

        // Quality counts below come from this list, so the quality chips only count servers in the
        // chosen category.
        val bySource = list.filter { sourceFilter == "all" || sourceCategories(it).contains(sourceFilter) }

        // Quality chips
        val qualityCounts = LinkedHashMap<String, Int>()
        for (server in bySource) {
            val bucket = qualityBucket(server)
            qualityCounts[bucket] = (qualityCounts[bucket] ?: 0) + 1
        }
        val qualityChips = ArrayList<FilterChip>()
        qualityChips.add(FilterChip("all", "All", bySource.size))
        // Buckets always appear in this fixed order, best first, and a bucket with no servers gets
        // no chip.
        for (bucket in listOf("4k", "1080p", "720p", "480p", "cam", "other").filter { qualityCounts.containsKey(it) }) {
            val label = when (bucket) {
                "4k"    -> "4K/UHD"
                "cam"   -> "CAM"
                "480p"  -> "480p"
                "720p"  -> "720p"
                "1080p" -> "1080p"
                else    -> "Other"
            }
            qualityChips.add(FilterChip(bucket, label, qualityCounts[bucket] ?: 0))
        }
        // Same fallback as for categories: a quality with no servers left resets to "all".
        if (qualityFilter != "all" && qualityCounts[qualityFilter] == null) qualityFilter = "all"
        qualityFilterAdapter.updateSelection(qualityFilter, qualityChips)

        val byQuality = bySource.filter { qualityFilter == "all" || qualityBucket(it) == qualityFilter }

        val sorted = if (sortOrder == "quality") {
            // Sorts by rank, highest first: 4k 5, 1080p 4, 720p 3, 480p 2, cam 1, other 0.
            byQuality.sortedWith(ServerSorter(compareByDescending<Any?> { qualityRank(it as Video.Server) }, 1))
        } else {
            // Missing seed counts sort as 0, so those servers go below any server with seeds.
            byQuality.sortedWith(ServerSorter(compareByDescending<Any?> { (it as Video.Server).seeds ?: 0 }, 0))
        }
        sourcesAdapter.servers = sorted
        // The whole list is rebound on every rebuild; item animations are off for this list.
        sourcesAdapter.notifyDataSetChanged()

        setChipState(binding.btnSortSeeds, "Most Seeded", sortOrder == "seeds")
        setChipState(binding.btnSortQuality, "Quality", sortOrder == "quality")
        binding.tvResultsCount.text =
            if (searching) "${sorted.size} results \u00b7 searching\u2026" else "${sorted.size} results"

        // Jump to the top once the first unfiltered results arrive
        if (!autoScrollDone && sorted.isNotEmpty() && !sourceLocked && sourceFilter == "all" && qualityFilter == "all") {
            autoScrollDone = true
            // Posted so the scroll happens after the list has laid out the new items.
            binding.rvSources.post { _b?.rvSources?.scrollToPosition(0) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }
    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = SourcesDialogBinding.inflate(inflater, c, false); return b.root
    }
    override fun onDestroyView() { super.onDestroyView(); _b = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireParentFragment throws when the dialog has no parent fragment; runCatching turns
        // that into null.
        viewModel = runCatching { ViewModelProvider(requireParentFragment())[PlayerViewModel::class.java] }.getOrNull()

        headerInfo?.let { info ->
            val imageUrl = info.imageUrl; val overview = info.overview
            // A blank title shows "Select Source".
            b.tvHeaderTitle.text = if (info.title.isBlank()) "Select Source" else info.title
            b.tvMeta.text = info.subtitle
            if (overview.isBlank()) {
                b.tvHeaderOverview.isVisible = false
            } else {
                b.tvHeaderOverview.isVisible = true
                b.tvHeaderOverview.text = overview
            }
            if (!imageUrl.isNullOrBlank())
                Glide.with(this).load(imageUrl).centerCrop().into(b.ivBackdrop)
        }

        // Sources list
        sourcesAdapter = ServerAdapter(sourceKey) { result ->
            selectionMade = true; setSourceResult(result)
        }
        b.rvSources.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sourcesAdapter
            itemAnimator = null
        }

        // A chip tap stores its key and rebuilds; refreshSources may reset the key to "all" if it
        // no longer matches any server.
        sourceFilterAdapter  = FilterChipAdapter { sourceFilter = it; refreshSources() }
        qualityFilterAdapter = FilterChipAdapter { qualityFilter = it; refreshSources() }

        b.rvSourceFilters.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = sourceFilterAdapter; itemAnimator = null
        }
        b.rvQualityFilters.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = qualityFilterAdapter; itemAnimator = null
        }

        // Tab clicks set sourceLocked, so later server updates no longer move the user to the
        // other tab.
        b.btnTabTorrents.setOnClickListener { sourceLocked = true; sourceType = SourceType.TORRENTS; refreshSources() }
        b.btnTabAddons.setOnClickListener   { sourceLocked = true; sourceType = SourceType.ADDONS; refreshSources() }
        // cancel() reaches onCancel, which sends the blank result; the dismiss() fallback does not
        // call onCancel.
        b.btnBack.setOnClickListener        { dialog?.cancel() ?: dismiss() }

        // Media descriptor
        val mediaType = viewModel?.videoType
        // An episode uses its show's id, so watchlist and favourite state apply to the whole show.
        val mediaId = when (mediaType) {
            is Video.Type.Movie   -> mediaType.id; is Video.Type.Episode -> mediaType.tvShow.id; else -> null
        }
        // A missing or blank id counts as not in the watchlist.
        inWatchlist = mediaId?.takeIf { it.isNotBlank() }?.let { id ->
            val ids = WatchlistStore.prefs.getStringSet("ids", emptySet()) ?: emptySet()
            HashSet(ids).contains(id)
        } ?: false
        setChipState(b.btnWatchlist, "Watchlist", inWatchlist)
        b.btnWatchlist.setOnClickListener {
            val id = mediaId ?: return@setOnClickListener
            // Any result other than true, null included, shows the chip as off.
            inWatchlist = WatchlistStore.toggleWatchlist(id) == true
            setChipState(b.btnWatchlist, "Watchlist", inWatchlist)
        }
        // Starts unselected until the async favourite lookup below returns.
        setChipState(b.btnFavourite, "Favourite", false)
        // Without both a media type and an id, the favourite chip stays off and has no click
        // handler.
        if (mediaId != null && mediaType != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                val favourite = WatchlistStore.isFavourite(mediaType, mediaId)
                _b?.let { setChipState(it.btnFavourite, "Favourite", favourite) }
            }
            b.btnFavourite.setOnClickListener {
                // After toggling, the state is read back from the store instead of being flipped
                // locally.
                WatchlistStore.toggleFavourite(mediaId)
                viewLifecycleOwner.lifecycleScope.launch {
                    val favourite = WatchlistStore.isFavourite(mediaType, mediaId)
                    _b?.let { setChipState(it.btnFavourite, "Favourite", favourite) }
                }
            }
        }

        // Sort — exclusive toggle
        b.btnSortSeeds.setOnClickListener   { sortOrder = "seeds";   refreshSources() }
        b.btnSortQuality.setOnClickListener { sortOrder = "quality"; refreshSources() }

        // Collect ViewModel state
        viewModel?.let { vm ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Collects only while the view is at least STARTED and resumes when it returns
                // there; each loading change rebuilds the list to update the "searching" text.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    vm.isLoadingSources.collect { loading -> searching = loading; refreshSources() }
                }
            }
        }

        val vm = viewModel
        // Progressive mode needs a view model; otherwise the argument servers are shown once.
        if (autoLoadEnabled && vm != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // A null server list is shown as empty.
                    vm.servers.collect { srv -> servers = srv ?: emptyList(); refreshSources() }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // Launched once per view creation, outside repeatOnLifecycle, so it is not
                // restarted when the view stops and starts again.
                vm.loadLinks(soft = false, retryCount = 0)
            }
        } else {
            servers = initialServers; refreshSources()
        }

        // Gives the sources list the initial focus.
        b.rvSources.requestFocus()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Sends a result only when no server was picked, so the opener always receives one.
        if (!selectionMade) setSourceResult(Bundle().apply { putString("server_id", "") })
    }
}
