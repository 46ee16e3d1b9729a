/*
 * Shows one season's episodes on a phone screen from the navigation arguments, with a view model
 * built from the season id, show id and app database. onViewCreated sets the title and episode
 * list, then in one coroutine looks up the show's IMDb id from the current provider and only
 * afterwards runs the task numbered 19. render switches the loading overlay and list by state. On
 * a loaded state it fills the adapter and CommonDataHandler.episodes, and reads the imdbId field
 * the lookup stored.
 */
package com.quavedex.flix.fragments.season

import adapters.EpisodeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.CommonDataHandler
import com.quavedex.flix.utils.dpToPxInt
import app.ui.binding.FragmentSeasonMobileBinding
import app.profiles.SpacingItemDecoration
import app.season.FailedLoadingEpisodes
import app.season.NavClickListener
import app.season.SeasonFragmentAction
import androidx.core.view.isVisible
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.TvShow
import season.SeasonState
import season.StateLoaded
import kotlinx.coroutines.launch
import com.quavedex.flix.utils.ProviderHolder
import app.season.SeasonMobileFragmentArgs
import app.background.AppScopedSuspendTask

class SeasonMobileFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. The !! uses below must run between those
     * two calls, while render simply returns when it is null.
     */
    private var binding: FragmentSeasonMobileBinding? = null
    /**
     * Navigation arguments, read lazily. They supply the ids, titles, images and season number
     * used for the view model and the fallback show and season.
     */
    internal val sharedViewModel: SeasonMobileFragmentArgs by navArgs()
    private val navController by lazy { findNavController() }
    // Built with the season and show of the arguments, like the TV screen's.
    internal val viewModel: SeasonViewModel by viewModels {
        viewModelFactory {
            initializer {
                // Runs on the first access of viewModel, which needs an attached fragment because
                // requireContext throws otherwise.
                SeasonViewModel(sharedViewModel.seasonId, sharedViewModel.tvShowId, AppDatabase.getInstance(requireContext()))
            }
        }
    }
    /**
     * Kept on the fragment, not the view, so once found it is not looked up again when the view is
     * recreated. It stays null if the lookup fails.
     */
    private var imdbId: String? = null
    private var isRestoredState = false
    /**
     * Held by the fragment and reattached to each new list view.
     */
    private val seasonAdapter = EpisodeAdapter()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSeasonMobileBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        binding!!.seasonTitle.text = sharedViewModel.seasonTitle

        // Set up RecyclerView
        binding!!.episodesList.apply {
            // Restore scroll state only once the adapter has items
            seasonAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            adapter = seasonAdapter
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
            // Twenty density-independent pixels converted for this screen, used as the gap between
            // episode rows.
            val spacing = 20.dpToPxInt(requireContext())
            
            addItemDecoration(SpacingItemDecoration(spacing))
        }
        // Tied to the view's lifecycle, so the lookup and the task are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The stored show keeps no IMDb id; the provider's show gives it for the torrent search (as on TV),
            // before the episodes show.
            if (imdbId == null) imdbId = runCatching { ProviderHolder.current?.getTvShow(sharedViewModel.tvShowId)?.imdbId }.getOrNull()
            // runCatching above turns a lookup exception into null, so this task still runs after
            // a failed lookup.
            AppScopedSuspendTask(this@SeasonMobileFragment, 19).invoke(this)
        }
    }

    /** Episodes when loaded; the spinner while loading; retry, clear cache and details on an error. */
    fun render(state: SeasonState) {
        // With no view there is nothing to update.
        val loading = binding?.loadingIndicator ?: return
        when (state) {
            is StateLoaded -> {
                // A tap on an episode opens the player on it, with the season's show and the season.
                val args = sharedViewModel
                // When the state carries no show, one is built from the arguments. The apply then
                // gives the show the fragment's IMDb id only if its own is null.
                seasonAdapter.tvShow = (state.tvShow ?: TvShow(id = args.tvShowId, title = args.tvShowTitle, poster = args.tvShowPoster, banner = args.tvShowBanner))
                    .apply { if (imdbId == null) imdbId = this@SeasonMobileFragment.imdbId }
                // Same fallback for the season, from the argument id, number and title.
                seasonAdapter.season = state.season ?: Season(args.seasonId, args.seasonNumber, args.seasonTitle)
                // The player's episodes panel and previous / next step through this season (the played one: the player's id)
                val show = seasonAdapter.tvShow!!
                // Replaces the shared list with one Episode per loaded episode, each tagged with
                // this show and season.
                CommonDataHandler.episodes = state.episodes.map {
                    Video.Type.Episode(it.id, it.number, it.title, it.poster, it.overview,
                        Video.Type.Episode.TvShow(show.id, show.title, show.poster, show.banner, imdbId = show.imdbId),
                        Video.Type.Episode.Season(seasonAdapter.season?.number ?: 1, seasonAdapter.season?.title ?: ""))
                }
                seasonAdapter.submitList(state.episodes)
                // Hides the whole overlay, spinner and retry controls alike.
                loading.root.isVisible = false
            }
            is FailedLoadingEpisodes -> {
                // Overlay shown with the spinner hidden and the retry controls visible.
                loading.root.isVisible = true
                loading.loadingLayout.isVisible = false
                loading.retryGroup.isVisible = true
                loading.retryButton.setOnClickListener { SeasonFragmentAction(this, 1).invoke() }
                // Clear cache reuses the same retry action as the retry button, while the details
                // button receives the failed state itself.
                loading.clearCacheButton.setOnClickListener(NavClickListener(this, SeasonFragmentAction(this, 1), NavClickListener.CLEAR_CACHE_SEASON))
                loading.errorDetailsButton.setOnClickListener(NavClickListener(this, state, NavClickListener.EPISODES_ERROR_SEASON))
            }
            else -> {
                // Any other state shows the spinner and hides the retry controls.
                loading.root.isVisible = true
                loading.loadingLayout.isVisible = true
                loading.retryGroup.isVisible = false
            }
        }
    }
}
