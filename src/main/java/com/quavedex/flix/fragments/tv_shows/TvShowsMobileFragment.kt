/*
 * Shows the paged tv-show grid on phones and lets the user filter it. Each filter keeps parallel
 * key and label lists plus a selected key. The selected keys are restored from the view model when
 * the view is created, changed through a ListPopupWindow dropdown, shown on the buttons by
 * updateLabels and sent to viewModel.setFilters. Two coroutines collect the view model:
 * tvShowsFlow drives the loading view and the adapter's list, and genreList rebuilds the genre
 * choices. hasMore, taken from each success, decides whether reaching the grid's end asks for
 * more.
 */
package com.quavedex.flix.fragments.tv_shows

import adapters.TvShowsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import app.season.NavClickListener
import app.tvshows.load.FailedLoading
import app.tvshows.load.LoadingState
import app.tvshows.load.SuccessLoading
import app.tvshows.load.TvShowsFragmentAction
import app.ui.adapters.showLoadState
import app.ui.binding.FragmentMoviesMobileBinding
import app.utils.showError
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Genre
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.dpToPx
import decoration.SpacingDecoration
import helpers.setupWithActivity
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * The tv-show grid on phones, with the genre / sort / year / platform filters of the TV grid. It
 * shares the movie grid's layout (the same filter bar over a poster grid); at the grid's end the
 * next page loads.
 */
class TvShowsMobileFragment : Fragment() {
    /**
     * Null outside the view's lifetime; updateLabels checks for that, and the rest use !!.
     */
    private var binding: FragmentMoviesMobileBinding? = null
    private val viewModel: TvShowsViewModel by viewModels {
        viewModelFactory { initializer { TvShowsViewModel(AppDatabase.getInstance(requireContext())) } }
    }
    private val adapter = TvShowsAdapter()
    /**
     * Taken from the last SuccessLoading; it starts false, so nothing is requested before the
     * first load.
     */
    private var hasMore = false

    // Keys and labels are parallel lists; index 0 is the "all" / "any" entry.
    private var genreKeys = listOf("all")
    /**
     * Holds only the "All" entry until viewModel.genreList emits; updateGenres then replaces both
     * lists.
     */
    private var genreLabels = listOf("All")
    private val sortKeys = TmdbProvider.Sort.values().map { it.key }
    private val sortLabels = TmdbProvider.Sort.values().map { it.label }
    /**
     * If the current year is Y, the keys are "any", Y, Y-1, … 1950, so Y-1949 years follow "any";
     * the labels reuse the year strings.
     */
    private val yearKeys = listOf("any") + (Calendar.getInstance().get(Calendar.YEAR) downTo 1950).map { it.toString() }
    private val yearLabels = listOf("Any") + yearKeys.drop(1)
    private val platformKeys = listOf("all") + TmdbProvider.Platform.values().map { it.key }
    private val platformLabels = listOf("All") + TmdbProvider.Platform.values().map { it.label }

    private var selectedGenre = "all"
    private var selectedSort = TmdbProvider.Sort.POPULAR.key
    private var selectedYear = "any"
    private var selectedPlatform = "all"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoviesMobileBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.moviesList.apply {
            // At the grid's end the next page loads.
            this.adapter = this@TvShowsMobileFragment.adapter.apply {
                // Asks for more only while the last success reported hasMore.
                onEndReached = { if (hasMore) viewModel.reloadOnSuccess() }
                // PREVENT_WHEN_EMPTY holds back the saved scroll position until the adapter has
                // items.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY }
            // 10 dp of spacing, converted to pixels.
            addItemDecoration(SpacingDecoration(dpToPx(10, requireContext())))
            setupWithActivity(this, requireActivity())
        }

        // The view model outlives the view, so the filters come from it. A null genre, year or
        // platform maps back to its "all" or "any" key.
        selectedGenre = viewModel.genreKey ?: "all"
        selectedSort = viewModel.sort.key
        selectedYear = viewModel.year?.toString() ?: "any"
        selectedPlatform = viewModel.platform?.key ?: "all"
        updateLabels()

        // indexOf gives -1 for an absent key, and showDropdown then preselects nothing. The chosen
        // position indexes the keys, which run parallel to the labels.
        b.btnGenre.setOnClickListener { showDropdown(it, genreLabels, genreKeys.indexOf(selectedGenre)) { pos -> selectedGenre = genreKeys[pos]; applyFilters() } }
        b.btnSort.setOnClickListener { showDropdown(it, sortLabels, sortKeys.indexOf(selectedSort)) { pos -> selectedSort = sortKeys[pos]; applyFilters() } }
        b.btnYear.setOnClickListener { showDropdown(it, yearLabels, yearKeys.indexOf(selectedYear)) { pos -> selectedYear = yearKeys[pos]; applyFilters() } }
        b.btnPlatform.setOnClickListener { showDropdown(it, platformLabels, platformKeys.indexOf(selectedPlatform)) { pos -> selectedPlatform = platformKeys[pos]; applyFilters() } }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tvShowsFlow.collect { state ->
                // The progress shows over an empty grid only; a failure shows with retry, clear cache and details.
                showLoadState(b.isLoading.root, state,
                    NavClickListener(this@TvShowsMobileFragment, TvShowsFragmentAction(viewModel), -1),
                    { showError(requireContext(), (state as FailedLoading).error) }) { viewModel.reload() }
                // This runs after showLoadState, so it overrides the loading view's visibility
                // when a further load starts under existing items.
                if (state is LoadingState && adapter.itemCount > 0) b.isLoading.root.visibility = View.GONE
                if (state is SuccessLoading) {
                    // Each success replaces the adapter's list with state.tvShows and updates
                    // hasMore.
                    hasMore = state.hasMore
                    adapter.submitList(state.tvShows)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // This is a separate coroutine so that both flows are collected at the same time,
            // because a collect suspends the coroutine that calls it.
            viewModel.genreList.collect { updateGenres(it) }
        }
    }

    private fun updateGenres(list: List<Genre>) {
        genreKeys = listOf("all") + list.map { it.id }
        genreLabels = listOf("All") + list.map { it.name }
        // A selected genre that is absent from the new list falls back to "all".
        if (selectedGenre !in genreKeys) selectedGenre = "all"
        updateLabels()
    }

    private fun updateLabels() {
        // Does nothing when there is no binding.
        val b = binding ?: return
        label(b.btnGenre, "Genre", genreLabels, genreKeys.indexOf(selectedGenre))
        label(b.btnSort, "Sort", sortLabels, sortKeys.indexOf(selectedSort))
        label(b.btnYear, "Year", yearLabels, yearKeys.indexOf(selectedYear))
        label(b.btnPlatform, "Platform", platformLabels, platformKeys.indexOf(selectedPlatform))
    }

    private fun label(view: TextView, name: String, labels: List<String>, index: Int) {
        // A -1 index is raised to 0, and an index past the end falls back to the first label. A
        // genre key absent from the list therefore reads "Genre: All" followed by the down
        // triangle.
        view.text = "$name: ${labels.getOrElse(index.coerceAtLeast(0)) { labels.first() }}  \u25BE"
    }

    private fun applyFilters() {
        updateLabels()
        // The "all" keys become null through takeIf, and "any" becomes a null year because
        // toIntOrNull can't parse it; any other year key becomes its Int.
        viewModel.setFilters(
            genre = selectedGenre.takeIf { it != "all" },
            sortKey = selectedSort,
            year = selectedYear.toIntOrNull(),
            platform = selectedPlatform.takeIf { it != "all" },
        )
    }

    private fun showDropdown(anchor: View, items: List<String>, selected: Int, onSelect: (Int) -> Unit) {
        // An empty list opens no popup.
        if (items.isEmpty()) return
        val dp = resources.displayMetrics.density
        val popup = ListPopupWindow(requireContext()).apply {
            anchorView = anchor
            isModal = true
            setBackgroundDrawable(requireContext().getDrawable(R.drawable.bg_filter_dropdown_popup))
            requireContext().getDrawable(R.drawable.bg_filter_dropdown_selector)?.let { setListSelector(it) }
            // At least 240 dp wide, or as wide as the anchor if that is wider.
            width = maxOf(anchor.width, (240 * dp).toInt())
            verticalOffset = (4 * dp).toInt()
            setAdapter(ArrayAdapter(requireContext(), R.layout.item_filter_dropdown, items.toMutableList()))
            setOnItemClickListener { _, _, pos, _ ->
                dismiss()
                onSelect(pos)
            }
        }
        popup.show()
        // ListPopupWindow's listView exists only after show(), so focus and the preselection are
        // set afterwards. An out-of-range selected value, such as -1, is skipped.
        popup.listView?.apply {
            isFocusable = true
            if (selected in items.indices) setSelection(selected)
        }
    }
}
