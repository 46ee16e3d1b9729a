/*
 * Shows TV shows in a leanback grid and filters them by genre, sort, year and platform through
 * four dropdown buttons. Each filter keeps a key list and a label list of the same order. A choice
 * stores the key, rewrites the button text and passes all four filters to the ViewModel. Two
 * view-scoped coroutines collect the ViewModel's flows: one renders the load state and list, the
 * other rebuilds the genre options. Reaching the grid's end asks for another page while the last
 * state said more may follow.
 */
package com.quavedex.flix.fragments.tv_shows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Genre
import com.quavedex.flix.providers.TmdbProvider
import java.util.Calendar
import adapters.TvShowsAdapter
import app.ui.binding.FragmentTvShowsTvBinding
import kotlinx.coroutines.launch
import app.tvshows.load.FailedLoading
import app.tvshows.load.LoadingState
import app.tvshows.load.SuccessLoading
import app.ui.adapters.clearCacheThen
import app.ui.adapters.showLoadState
import app.utils.showError

/**
 * Fragment to display tv shows on TV devices.
 */
class TvShowsTvFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so each `binding!!` here must run between
     * those two calls.
     */
    private var binding: FragmentTvShowsTvBinding? = null
    /**
     * The factory runs only when the lazy value is first read, after the fragment is attached, so
     * requireContext() can succeed inside the initializer.
     */
    private val viewModelLazy = viewModels<TvShowsViewModel>(
        factoryProducer = {
            viewModelFactory {
                initializer { TvShowsViewModel(AppDatabase.getInstance(requireContext())) }
            }
        }
    )
    private val adapter = TvShowsAdapter()

    // -------------------------------------------------------------------------
    // Filter state — Genre + Sort + Year + Platform
    // -------------------------------------------------------------------------
    private var genreKeys       = listOf("all")
    /**
     * Index i of genreKeys and genreLabels always describe the same genre, and index 0 is the
     * "all" entry that means no genre filter; updateGenres replaces both lists together.
     */
    private var genreLabels     = listOf("All")
    /**
     * Keys and labels come from the same enum order, so an index into one is valid for the other.
     */
    private val sortKeys        = TmdbProvider.Sort.values().map { it.key   }
    private val sortLabels      = TmdbProvider.Sort.values().map { it.label }
    /**
     * Holds "any", then every year from the current one down to 1950; for a current year Y the
     * list has Y − 1948 entries.
     */
    private val yearKeys            = buildList {
        add("any")
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        for (year in currentYear downTo 1950) add(year.toString())
    }
    /**
     * Only the first entry differs from yearKeys, so indexes match between the two lists.
     */
    private val yearLabels          = listOf("Any") + yearKeys.drop(1)
    /**
     * The "all" entry at index 0 shifts each platform by one; applyFilters turns "all" into null.
     */
    private val platformKeys        = listOf("all") + TmdbProvider.Platform.values().map { it.key   }
    private val platformLabels      = listOf("All") + TmdbProvider.Platform.values().map { it.label }
    /**
     * These hold keys, not labels, and onViewCreated overwrites them from the ViewModel.
     */
    private var selectedGenre       = "all"
    private var selectedSort        = TmdbProvider.Sort.POPULAR.key
    private var selectedYear        = "any"
    private var selectedPlatform    = "all"

    /** Whether the last page loaded had shows, so another may follow. */
    private var hasMore = false

    private fun getViewModel(): TvShowsViewModel {
        return viewModelLazy.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentTvShowsTvBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree go once the view is destroyed; the collector
        // reads `binding?.` so a late emission does nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val grid = binding!!.vgvTvShows
        grid.setItemSpacing(requireContext().resources.getDimension(R.dimen.tv_shows_spacing).toInt())
        // Restoring the saved scroll position waits until the adapter has items, because the list
        // arrives asynchronously.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        grid.adapter = adapter
        // With both offsets at 0 percent, the focused item lines up with the grid's start edge as
        // focus moves.
        grid.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE)
        grid.setWindowAlignmentOffsetPercent(0f)
        grid.setItemAlignmentOffsetPercent(0f)

        // At the grid's end the next page loads.
        adapter.onEndReached = { if (hasMore) getViewModel().reloadOnSuccess() }

        // Puts D-pad focus inside this screen when it opens.
        binding!!.root.requestFocus()

        // ---- Initialize filter state from ViewModel ----
        selectedGenre    = getViewModel().genreKey ?: "all"
        selectedSort     = getViewModel().sort.key
        selectedYear     = getViewModel().year?.toString() ?: "any"
        selectedPlatform = getViewModel().platform?.key ?: "all"

        // ---- Genre list ----
        updateGenres(getViewModel().genreList.value)

        // ---- Initial label rendering ----
        updateSortLabel()
        // The genre label is already written by updateGenres above.
        updateYearLabel()
        updatePlatformLabel()

        // ---- Genre button ----
        binding!!.btnGenre.setOnClickListener { anchor ->
            showDropdown(
                anchorView     = anchor,
                labels         = genreLabels,
                selectedIndex  = genreKeys.indexOf(selectedGenre),
                onItemSelected = { idx ->
                    selectedGenre = genreKeys[idx]
                    updateGenreLabel()
                    applyFilters()
                },
            )
        }

        // ---- Sort button ----
        binding!!.btnSort.setOnClickListener { anchor ->
            showDropdown(
                anchorView     = anchor,
                labels         = sortLabels,
                selectedIndex  = sortKeys.indexOf(selectedSort),
                onItemSelected = { idx ->
                    selectedSort = sortKeys[idx]
                    updateSortLabel()
                    applyFilters()
                },
            )
        }

        // ---- Year button ----
        binding!!.btnYear.setOnClickListener { anchor ->
            showDropdown(
                anchorView     = anchor,
                labels         = yearLabels,
                selectedIndex  = yearKeys.indexOf(selectedYear),
                onItemSelected = { idx ->
                    selectedYear = yearKeys[idx]
                    updateYearLabel()
                    applyFilters()
                },
            )
        }

        // ---- Platform button ----
        binding!!.btnPlatform.setOnClickListener { anchor ->
            showDropdown(
                anchorView     = anchor,
                labels         = platformLabels,
                selectedIndex  = platformKeys.indexOf(selectedPlatform),
                onItemSelected = { idx ->
                    selectedPlatform = platformKeys[idx]
                    updatePlatformLabel()
                    applyFilters()
                },
            )
        }

        // ---- Observe tv shows and genres ----
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted state drives both the loading overlay and the grid contents.
            getViewModel().tvShowsFlow.collect { state ->
                // The progress shows over an empty grid only; a failure shows with retry, clear cache and details.
                val loading = binding?.loadingState?.root ?: return@collect
                // The cast in the details action holds only for a FailedLoading state.
                showLoadState(loading, state, clearCacheThen { getViewModel().reload() },
                    { showError(requireContext(), (state as FailedLoading).error) }) { getViewModel().reload() }
                // This runs after showLoadState so it overrides it, keeping a next-page load from
                // covering shows already on screen.
                if (state is LoadingState && adapter.itemCount > 0) loading.visibility = View.GONE
                if (state is SuccessLoading) {
                    // Set before the list is submitted, so onEndReached reads the flag that
                    // matches the shown list.
                    hasMore = state.hasMore
                    // After loadMoreTvShows the state holds all pages loaded so far, so the whole
                    // list is submitted, not just the new page.
                    adapter.submitList(state.tvShows)
                }
            }
        }

        // A separate coroutine is needed because the collect above suspends for the life of the
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().genreList.collect { genres -> updateGenres(genres) }
        }
    }

    // -------------------------------------------------------------------------
    // Genres — update list and refresh label
    // -------------------------------------------------------------------------
    private fun updateGenres(list: List<Genre>) {
        // Two genres give three keys, with "all" first.
        genreKeys   = listOf("all") + list.map { it.id }
        genreLabels = listOf("All") + list.map { it.name }
        // If the selected key is missing, which includes while the list is still empty, only the
        // local selection falls back to "all"; the ViewModel's genreKey is left as it is.
        if (selectedGenre !in genreKeys) selectedGenre = "all"
        updateGenreLabel()
    }

    // -------------------------------------------------------------------------
    // Label updaters
    // -------------------------------------------------------------------------
    private fun updateGenreLabel() {
        // An unknown key gives index -1, which becomes 0 and so the first label; getOrElse covers
        // an empty label list.
        val idx = genreKeys.indexOf(selectedGenre).takeIf { it >= 0 } ?: 0
        binding!!.btnGenre.text = "Genre: ${genreLabels.getOrElse(idx) { "All" }}  \u25BE"
    }

    private fun updateSortLabel() {
        val idx = sortKeys.indexOf(selectedSort).takeIf { it >= 0 } ?: 0
        binding!!.btnSort.text = "Sort: ${sortLabels.getOrElse(idx) { "Popular" }}  \u25BE"
    }

    private fun updateYearLabel() {
        val idx   = yearKeys.indexOf(selectedYear).takeIf { it >= 0 } ?: 0
        val label = yearLabels.getOrElse(idx) { "Any" }
        binding!!.btnYear.text = "Year: $label  \u25BE"
    }

    private fun updatePlatformLabel() {
        val idx   = platformKeys.indexOf(selectedPlatform).takeIf { it >= 0 } ?: 0
        val label = platformLabels.getOrElse(idx) { "All" }
        binding!!.btnPlatform.text = "Platform: $label  \u25BE"
    }

    // -------------------------------------------------------------------------
    // Dropdown helper — local to this fragment
    // -------------------------------------------------------------------------
    private fun showDropdown(
        anchorView: View,
        labels: List<String>,
        selectedIndex: Int,
        onItemSelected: (index: Int) -> Unit,
    ) {
        // With no labels no popup opens.
        if (labels.isEmpty()) return

        // Density turns dp into pixels: at density 2.0 the popup is at least 520 px wide and 8 px
        // below its anchor.
        val density = resources.displayMetrics.density
        val popup = ListPopupWindow(requireContext())
        popup.anchorView = anchorView
        // Modal makes the list take key focus, so the D-pad moves through the items.
        popup.isModal = true
        popup.setBackgroundDrawable(requireContext().getDrawable(R.drawable.bg_filter_dropdown_popup))
        requireContext().getDrawable(R.drawable.bg_filter_dropdown_selector)
            ?.let { popup.setListSelector(it) }
        popup.width            = maxOf(anchorView.width, (260 * density).toInt())
        popup.verticalOffset   = (4 * density).toInt()

        popup.setAdapter(ArrayAdapter(requireContext(), R.layout.item_filter_dropdown, labels.toList()))
        // The position indexes `labels`, which each caller keeps in the same order as its key
        // list. The callback runs before the popup is dismissed.
        popup.setOnItemClickListener { _, _, position, _ ->
            onItemSelected(position)
            popup.dismiss()
        }
        popup.show()

        // The list view exists only after show(), so focus and the starting row are set
        // afterwards.
        popup.listView?.let { listView ->
            listView.isFocusable = true
            // A key that indexOf cannot find gives -1, and no row is preselected.
            if (selectedIndex in labels.indices) {
                listView.setSelection(selectedIndex)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Apply all active filters to the ViewModel
    // -------------------------------------------------------------------------
    private fun applyFilters() {
        // Reset the grid selection before the filtered list is loaded.
        binding?.vgvTvShows?.setSelectedPosition(0)

        // The sentinels become null here: "all" turns into null, "any".toIntOrNull() is null, and
        // "2001" turns into 2001; setFilters returns early when nothing changed.
        getViewModel().setFilters(
            genre    = selectedGenre.takeIf { it != "all" },
            sortKey  = selectedSort,
            year     = selectedYear.toIntOrNull(),
            platform = selectedPlatform.takeIf { it != "all" },
        )
    }
}
