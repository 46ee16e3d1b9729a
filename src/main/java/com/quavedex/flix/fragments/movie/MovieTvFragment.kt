/*
 * Shows a movie's details on the TV layout through a `DetailsAdapter` built with `tv = true`,
 * backed by the same `MovieViewModel` as the mobile screen. The binding is valid only between
 * `onCreateView` and `onDestroyView`, and the adapter, held by the fragment, is released before
 * the binding is cleared. Each list passed to `render` goes to the adapter, and its first item
 * drives the loading view, which retries through `loadMovie`.
 */
package com.quavedex.flix.fragments.movie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.background.AppScopedSuspendTask
import app.ui.binding.FragmentMovieTvBinding
import com.quavedex.flix.database.AppDatabase
import kotlinx.coroutines.launch
import app.ui.adapters.DetailsAdapter
import app.ui.adapters.showLoadState
import moviescreen.MovieTvFragmentArgs

class MovieTvFragment : Fragment() {

    private var _binding: FragmentMovieTvBinding? = null
    /**
     * This throws if read outside the view's lifetime.
     */
    private val binding get() = _binding!!
    private val args: MovieTvFragmentArgs by navArgs()
    private val database by lazy { AppDatabase.getInstance(requireContext()) }
    /**
     * `args.id` is read only when the view model is first created, and the model survives
     * configuration changes.
     */
    internal val viewModel: MovieViewModel by viewModels {
        viewModelFactory { initializer { MovieViewModel(args.id, database) } }
    }
    private val adapter = DetailsAdapter(tv = true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentMovieTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // `release` reads `binding`, so it has to run before `_binding` is set to null.
        adapter.release(binding.movieList)
        _binding = null
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        binding.movieList.let { lbv ->
            adapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            lbv.adapter = adapter
            // The spacing of 80 is set on the list view itself rather than through a decoration.
            lbv.setItemSpacing(80)
        }

        // The task is bound to the view's lifecycle scope and is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@MovieTvFragment, 10).invoke(this) }
    }

    /** [state, the library's movie, its movies, its favourites], as MovieViewModel.movie gives them. */
    fun render(items: List<Any?>) {
        adapter.submitData(items)
        // This reads `items[0]` as the state, so an empty list would throw.
        showLoadState(binding.isLoading.root, items[0]) { viewModel.loadMovie(args.id) }
    }
}
