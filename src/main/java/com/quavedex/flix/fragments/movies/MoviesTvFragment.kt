/*
 * Shows the same filtered, paged movie posters as a focusable grid for remote or key navigation,
 * using four dropdown filters (genre, sort, year, platform) backed by a fragment-scoped view
 * model. Each filter keeps parallel key and label lists and a selected key; a pick relabels the
 * button and calls applyFilters, which sets the grid's selected position to 0 and then sends the
 * keys to the view model, with "all"/"any" turned into null. On view creation, the keys are read
 * back from the view model. Coroutines then submit poster pages, apply the filters once and
 * rebuild the genre choices as lists arrive.
 */
package com.quavedex.flix.fragments.movies

import adapters.MoviesAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Genre
import com.quavedex.flix.providers.TmdbProvider
import app.ui.binding.FragmentMoviesTvBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Calendar

class MoviesTvFragment : Fragment() {

    /**
     * The view model is built with the application factory and outlives the view, which keeps the
     * chosen filters across view recreation.
     */
    private val viewModel: MoviesViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }
    private val adapter = MoviesAdapter()
    private var binding: FragmentMoviesTvBinding? = null

    /**
     * Keys and labels share indices; only the catch-all entry exists until updateGenres runs.
     */
    private var genreKeys: List<String> = listOf("all")
    private var genreLabels: List<String> = listOf("All")
    private val sortKeys = TmdbProvider.Sort.values().map { it.key }
    private val sortLabels = TmdbProvider.Sort.values().map { it.label }
    // Years from the current one down to 1950
    private val yearKeys = listOf("any") + (Calendar.getInstance().get(Calendar.YEAR) downTo 1950).map { it.toString() }
    /**
     * Labels equal keys except at index 0, where "Any" replaces "any".
     */
    private val yearLabels = listOf("Any") + yearKeys.drop(1)

    private val platformKeys = listOf("all") + TmdbProvider.Platform.values().map { it.key }
    private val platformLabels = listOf("All") + TmdbProvider.Platform.values().map { it.label }

    /**
     * These store keys, not labels; applyFilters maps the sentinels to null.
     */
    private var selectedGenre: String = "all"
    private var selectedSort: String = TmdbProvider.Sort.POPULAR.key
    private var selectedYear: String = "any"
    private var selectedPlatform: String = "all"

    var isReady: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoviesTvBinding.inflate(inflater, container, false)
        // The binding is valid only until onDestroyView, and the text helpers use !!, so they must
        // run while the view exists.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding!!.vgvMovies.apply {
            // Saved scroll position waits for a non-empty adapter, so a restored grid is not
            // positioned against zero items.
            this.adapter = this@MoviesTvFragment.adapter.apply { stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY }
            setItemSpacing(requireContext().resources.getDimension(R.dimen.movies_spacing).toInt())
            windowAlignment = 1 // 1 = WINDOW_ALIGN_LOW_EDGE
            // With zero offset percentages, the focused item's start aligns to the window's low
            // edge.
            windowAlignmentOffsetPercent = 0f
            itemAlignmentOffsetPercent = 0f
        }
        // Gives key navigation a starting point inside this fragment when the view opens.
        binding!!.root.requestFocus()

        // Example: viewModel.year null gives "any", and a genre of null gives "all".
        selectedGenre = viewModel.genre ?: "all"
        selectedSort = viewModel.sort.key
        selectedYear = viewModel.year?.toString() ?: "any"
        selectedPlatform = viewModel.platform?.key ?: "all"

        // The current genre list labels the button before the collector below starts.
        updateGenres(viewModel.genres.value)
        updateSortText()
        updateYearText()
        updatePlatformText()

        // A missing key gives -1, which showDropdown ignores; pos indexes labels that line up with
        // keys.
        binding!!.btnGenre.setOnClickListener { showDropdown(it, genreLabels, genreKeys.indexOf(selectedGenre)) { pos -> selectedGenre = genreKeys[pos]; updateGenreText(); applyFilters() } }
        binding!!.btnSort.setOnClickListener { showDropdown(it, sortLabels, sortKeys.indexOf(selectedSort)) { pos -> selectedSort = sortKeys[pos]; updateSortText(); applyFilters() } }
        binding!!.btnYear.setOnClickListener { showDropdown(it, yearLabels, yearKeys.indexOf(selectedYear)) { pos -> selectedYear = yearKeys[pos]; updateYearText(); applyFilters() } }
        binding!!.btnPlatform.setOnClickListener { showDropdown(it, platformLabels, platformKeys.indexOf(selectedPlatform)) { pos -> selectedPlatform = platformKeys[pos]; updatePlatformText(); applyFilters() } }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submission when newer paging data arrives.
            viewModel.posters.collectLatest { adapter.submitData(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Sends the restored filters once for each view creation.
            applyFilters()
        }

        // Genres load after the view opens; each list that arrives rebuilds the dropdown.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.genres.collect { updateGenres(it) }
        }
    }

    private val callbacks by lazy { parentFragment ?: requireActivity() }

    private fun updateGenres(list: List<Genre>) {
        genreKeys = mutableListOf("all").plus(list.map { it.id })
        genreLabels = mutableListOf("All").plus(list.map { it.name })
        // A selected genre absent from the new list resets to "all" so the label stays valid.
        if (selectedGenre !in genreKeys) selectedGenre = "all"
        updateGenreText()
    }

    private fun updateGenreText() {
        // Index 0 is the fallback for an unknown key, and getOrElse covers a short label list.
        val i = genreKeys.indexOf(selectedGenre).takeIf { it >= 0 } ?: 0
        binding!!.btnGenre.text = "Genre: ${genreLabels.getOrElse(i) { "All" }}  ▾"
    }
    private fun updateSortText() {
        val i = sortKeys.indexOf(selectedSort).takeIf { it >= 0 } ?: 0
        binding!!.btnSort.text = "Sort: ${sortLabels.getOrElse(i) { "Popular" }}  ▾"
    }
    private fun updateYearText() {
        val i = yearKeys.indexOf(selectedYear).takeIf { it >= 0 } ?: 0
        binding!!.btnYear.text = "Year: ${yearLabels.getOrElse(i) { "Any" }}  ▾"
    }
    private fun updatePlatformText() {
        val i = platformKeys.indexOf(selectedPlatform).takeIf { it >= 0 } ?: 0
        binding!!.btnPlatform.text = "Platform: ${platformLabels.getOrElse(i) { "All" }}  ▾"
    }

    private fun applyFilters() {
        // Selection returns to the first item before the new results load; the safe calls skip
        // this when there is no view.
        binding?.vgvMovies?.setSelectedPosition(0)
        viewModel.setFilters(
            selectedGenre.takeIf { it != "all" },
            selectedSort,
            selectedYear.toIntOrNull(),
            selectedPlatform.takeIf { it != "all" }
        )
    }

    private fun showDropdown(
        anchor: View,
        items: List<String>,
        selected: Int,
        onSelect: (Int) -> Unit
    ) {
        // Nothing opens for an empty list.
        if (items.isEmpty()) return
        // Example: at density 1.5, 260dp is 390 px, so the popup is at least 390 px wide.
        val dp = resources.displayMetrics.density

        val popup = ListPopupWindow(requireContext()).apply {
            anchorView = anchor
            // While modal, the popup holds key and touch input until an item is picked or it is
            // dismissed.
            isModal = true
            setBackgroundDrawable(requireContext().getDrawable(R.drawable.bg_filter_dropdown_popup))
            requireContext().getDrawable(R.drawable.bg_filter_dropdown_selector)?.let { setListSelector(it) }
            width = Math.max(anchor.width, (260 * dp).toInt())
            verticalOffset = (4 * dp).toInt()
            setAdapter(ArrayAdapter(requireContext(), R.layout.item_filter_dropdown, items.toMutableList()))
            setOnItemClickListener { _, _, pos, _ ->
                dismiss()
                onSelect(pos)
            }
        }
        // listView is available only after show(), so focusing and preselection follow it.
        popup.show()
        popup.listView?.apply {
            isFocusable = true
            if (selected in items.indices) setSelection(selected)
        }
    }
}
