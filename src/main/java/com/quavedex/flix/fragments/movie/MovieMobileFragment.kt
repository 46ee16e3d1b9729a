/*
 * Shows a movie's details in a `RecyclerView` on the mobile layout, using a `MovieViewModel` built
 * from the navigation id and the app database. The view binding exists only between `onCreateView`
 * and `onDestroyView`, while the adapter lives as long as the fragment. `render` submits each list
 * to the adapter and drives the loading view from its first item, with `loadMovie` as the retry
 * action.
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
import app.ui.binding.FragmentMovieMobileBinding
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.utils.dp
import decoration.SpacingItemDecoration
import kotlinx.coroutines.launch
import app.ui.adapters.DetailsAdapter
import app.ui.adapters.showLoadState
import moviescreen.MovieMobileFragmentArgs

class MovieMobileFragment : Fragment() {

    private var _binding: FragmentMovieMobileBinding? = null
    /**
     * This throws if read before `onCreateView` or after `onDestroyView`.
     */
    private val binding get() = _binding!!
    private val args: MovieMobileFragmentArgs by navArgs()
    private val database by lazy { AppDatabase.getInstance(requireContext()) }
    /**
     * The factory runs only when the view model is first created, so `args.id` is read once and
     * the model survives configuration changes.
     */
    internal val viewModel: MovieViewModel by viewModels {
        viewModelFactory { initializer { MovieViewModel(args.id, database) } }
    }
    private val adapter = DetailsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentMovieMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This must come before `_binding` is cleared, since it reads `binding`.
        adapter.release(binding.movieList)
        _binding = null
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        binding.movieList.let { rv ->
            adapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            rv.adapter = adapter
            // The spacing is 20 dp converted to pixels, and index -1 adds the decoration after any
            // existing ones.
            rv.addItemDecoration(SpacingItemDecoration(dp(20, requireContext())), -1)
        }

        // The task runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@MovieMobileFragment, 9).invoke(this) }
    }

    /** [state, the library's movie, its movies, its favourites], as MovieViewModel.movie gives them. */
    fun render(items: List<Any?>) {
        adapter.submitData(items)
        // `items[0]` is the movie state, so `items` must not be empty; retrying starts a fresh
        // `loadMovie` for the same id.
        showLoadState(binding.isLoading.root, items[0]) { viewModel.loadMovie(args.id) }
    }
}
