/*
 * Builds the phone genre screen as one grid: the first cell is a full-width header with the
 * genre's name, and the genre's titles fill the cells after it. The header first shows the "name"
 * argument, and render replaces it with the loaded name on success. showLoading handles the
 * loading and error overlay, and its retry calls getGenre again. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.quavedex.flix.fragments.genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import app.background.AppScopedSuspendTask
import app.ui.adapters.HeaderAdapter
import app.ui.binding.GenreMobileBinding
import app.ui.binding.HeaderGenreMobileBinding
import app.ui.handlers.ShowAdapter
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.fragments.showLoading
import com.quavedex.flix.models.Genre
import kotlinx.coroutines.launch

/** The genre page on phones: the genre's name over a grid of its titles. */
class GenreMobileFragment : Fragment() {
    private var _binding: GenreMobileBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, so only code that runs while
     * the view exists may use it.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment and built once from the "id" argument; a missing id is passed on as
     * an empty string.
     */
    val viewModel: GenreViewModel by viewModels { GenreViewModel.factory(requireArguments().getString("id").orEmpty()) }
    private val adapter = ShowAdapter(tv = false, grid = true)
    /**
     * Set in onViewCreated, so render must not run before it.
     */
    private lateinit var header: HeaderGenreMobileBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = GenreMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.rvGenre.layoutManager = GridLayoutManager(requireContext(), SPAN).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Position 0 is the header because the ConcatAdapter lists the header first, so it
                // spans all 3 columns; each title takes one cell, e.g. positions 1 to 3 form the
                // first row under the header.
                override fun getSpanSize(position: Int) = if (position == 0) SPAN else 1
            }
        }
        header = HeaderGenreMobileBinding.inflate(layoutInflater, binding.rvGenre, false)
        header.tvGenreName.text = arguments?.getString("name").orEmpty()
        binding.rvGenre.adapter = ConcatAdapter(HeaderAdapter(header), adapter)
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@GenreMobileFragment, 6).invoke(this) }
    }

    fun render(state: ScreenState<Genre>) {
        showLoading(binding.isLoading, state) { viewModel.getGenre() }
        if (state is ScreenState.SuccessLoading) {
            header.tvGenreName.text = state.value.name
            adapter.submitList(state.value.shows)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the binding before the next line clears it; after that, binding would throw.
        adapter.release(binding.rvGenre)
        _binding = null
    }

    private companion object {
        const val SPAN = 3
    }
}
