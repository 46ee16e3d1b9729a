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
import com.quavedex.flix.utils.dpToPxInt
import app.ui.binding.FragmentSeasonMobileBinding
import decorations.SpacingItemDecoration
import kotlinx.coroutines.launch
import app.season.SeasonMobileFragmentArgs

class SeasonMobileFragment : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView, so the fragment holds no view tree while on
     * the back stack.
     */
    private var binding: FragmentSeasonMobileBinding? = null
    private val sharedViewModel: SeasonMobileFragmentArgs by navArgs()
    private val navController by lazy { findNavController() }
    private val viewModel: SeasonViewModel by viewModels()
    private var isRestoredState = false
    /**
     * Outlives each view, so recreated views reuse the same adapter.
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
        // Any binding!! access after this point throws until the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // The title comes from the navigation arguments, not from viewModel.
        binding!!.seasonTitle.text = sharedViewModel.seasonTitle

        // Set up RecyclerView
        binding!!.episodesList.apply {
            // Restore scroll state only once the adapter has items
            seasonAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            adapter = seasonAdapter
            val spacing = 20.dpToPxInt(requireContext())
            
            addItemDecoration(SpacingItemDecoration(spacing))
        }
        // Tied to the view lifecycle, so the call is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.seasonEpisodes() }
    }
}
