/*
 * Builds the TV genre screen: a name label above a five-column grid of the genre's titles. Unlike
 * the phone screen, the name sits outside the grid, so no header cell or span lookup is needed.
 * render passes each state to showLoading, with getGenre as the retry, and on success sets the
 * loaded name and the titles. The adapter is released before the binding is cleared.
 */
package com.quavedex.flix.fragments.genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.background.AppScopedSuspendTask
import app.ui.binding.GenreTvBinding
import app.ui.handlers.ShowAdapter
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.fragments.showLoading
import com.quavedex.flix.models.Genre
import kotlinx.coroutines.launch

/** The genre page on TV: the genre's name over a grid of its titles. */
class GenreTvFragment : Fragment() {
    private var _binding: GenreTvBinding? = null
    private val binding get() = _binding!!
    val viewModel: GenreViewModel by viewModels { GenreViewModel.factory(requireArguments().getString("id").orEmpty()) }
    private val adapter = ShowAdapter(tv = true, grid = true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = GenreTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Shows the "name" argument until the load succeeds, and an empty label when the argument
        // is missing.
        binding.tvGenreName.text = arguments?.getString("name").orEmpty()
        binding.vgvGenre.setNumColumns(5)
        binding.vgvGenre.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@GenreTvFragment, 7).invoke(this) }
    }

    fun render(state: ScreenState<Genre>) {
        // The retry lambda reloads through the shared view model, and the new state reaches render
        // the same way as the first one.
        showLoading(binding.isLoading, state) { viewModel.getGenre() }
        if (state is ScreenState.SuccessLoading) {
            binding.tvGenreName.text = state.value.name
            adapter.submitList(state.value.shows)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before _binding is cleared, because binding throws once it is null.
        adapter.release(binding.vgvGenre)
        _binding = null
    }
}
