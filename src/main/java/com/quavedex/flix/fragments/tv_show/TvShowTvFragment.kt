/*
 * Shows one tv show on TV, inside the movie screen's layout, with a DetailsAdapter in its tv mode.
 * The view model is keyed by the "id" argument, and render passes its [state, stored show] list to
 * the adapter and to showLoadState. AppScopedSuspendTask runs in the view's lifecycle scope and is
 * cancelled with the view. The binding is valid only between onCreateView and onDestroyView.
 */
package com.quavedex.flix.fragments.tv_show

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.background.AppScopedSuspendTask
import app.season.NavClickListener
import app.ui.adapters.DetailsAdapter
import app.ui.adapters.clearCacheThen
import app.ui.adapters.showLoadState
import app.ui.binding.FragmentMovieTvBinding
import com.quavedex.flix.database.AppDatabase
import kotlinx.coroutines.launch

/** The tv-show screen on TV (in the movie screen's frame): info, seasons (a season opens the season screen), cast, recommendations. */
class TvShowTvFragment : Fragment() {
    private var _binding: FragmentMovieTvBinding? = null
    private val binding get() = _binding!!
    internal val viewModel: TvShowViewModel by viewModels {
        // requireArguments() and the !! throw when no "id" string was passed.
        viewModelFactory { initializer { TvShowViewModel(requireArguments().getString("id")!!, AppDatabase.getInstance(requireContext())) } }
    }
    private val adapter = DetailsAdapter(tv = true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentMovieTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.movieList.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@TvShowTvFragment, 21).invoke(this) }
    }

    /** [state, the library's TvShow?], as TvShowViewModel.tvShow gives them. */
    fun render(items: List<Any?>) {
        adapter.submitData(items)
        // Unlike the phone screen, the clear-cache slot here is clearCacheThen with a reload.
        // items[0]!! holds because TvShowViewModel never emits a null state.
        showLoadState(binding.isLoading.root, items[0], clearCacheThen { viewModel.loadTvShow() },
            NavClickListener(this, items[0]!!, NavClickListener.TV_SHOW_ERROR_TV)) { viewModel.loadTvShow() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released before the binding is cleared, because release needs movieList.
        adapter.release(binding.movieList)
        _binding = null
    }
}
