/*
 * Shows one tv show on phones. The view model is keyed by the "id" argument and builds the [state,
 * stored show] list, and render passes such a list to the DetailsAdapter and to showLoadState for
 * the loading and error views. AppScopedSuspendTask runs in the view's lifecycle scope, so it is
 * cancelled when the view is destroyed. The binding exists only between onCreateView and
 * onDestroyView.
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
import app.tvshow.TvShowFragmentAction
import app.ui.adapters.DetailsAdapter
import app.ui.adapters.showLoadState
import app.ui.binding.FragmentTvShowMobileBinding
import com.quavedex.flix.database.AppDatabase
import kotlinx.coroutines.launch

/** The tv-show screen on phones: info, seasons (a season opens the season screen), cast, recommendations. */
class TvShowMobileFragment : Fragment() {
    private var _binding: FragmentTvShowMobileBinding? = null
    /**
     * Throws outside the view's lifetime, because _binding is null then.
     */
    private val binding get() = _binding!!
    internal val viewModel: TvShowViewModel by viewModels {
        // requireArguments() and the !! throw if the fragment was opened without an "id" string.
        viewModelFactory { initializer { TvShowViewModel(requireArguments().getString("id")!!, AppDatabase.getInstance(requireContext())) } }
    }
    private val adapter = DetailsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentTvShowMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.rvTvShow.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@TvShowMobileFragment, 20).invoke(this) }
    }

    /** [state, the library's TvShow?], as TvShowViewModel.tvShow gives them. */
    fun render(items: List<Any?>) {
        adapter.submitData(items)
        showLoadState(binding.isLoading.root, items[0],
            NavClickListener(this, TvShowFragmentAction(viewModel), NavClickListener.CLEAR_CACHE_TV_SHOW),
            NavClickListener(this, items[0]!!, NavClickListener.TV_SHOW_ERROR_MOBILE)) { viewModel.loadTvShow() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released before _binding is cleared, because release needs the list view.
        adapter.release(binding.rvTvShow)
        _binding = null
    }
}
