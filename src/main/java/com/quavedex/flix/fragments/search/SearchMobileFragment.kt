/*
 * The phone search screen: a three-column grid of results, with the query, clear and voice wiring
 * done by setUpSearch and state display done by showResults. The voice helper is built in onCreate
 * and finds the input and voice button through _binding on each call, so its callbacks do nothing
 * while no view exists. On teardown, listening stops and the adapter is released from the list
 * before the binding is dropped.
 */
package com.quavedex.flix.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.SearchMobileBinding
import app.background.AppScopedSuspendTask
import app.ui.handlers.ShowAdapter
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.models.Show
import com.quavedex.flix.utils.VoiceRecognizerHelper
import kotlinx.coroutines.launch

/** The search screen on phones: the query field and a grid of the titles found. */
class SearchMobileFragment : Fragment() {
    private var _binding: SearchMobileBinding? = null
    private val binding get() = _binding!!
    val viewModel: SearchViewModel by viewModels()
    private val adapter = ShowAdapter(tv = false, grid = true)
    /** Built with the fragment: its permission request must be registered before the fragment starts. */
    lateinit var voice: VoiceRecognizerHelper

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // The lambdas read _binding, not binding, so a voice result arriving without a view is
        // ignored instead of throwing.
        voice = voiceSearch(viewModel, { _binding?.searchInput }, { _binding?.voiceButton })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = SearchMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.resultsList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.resultsList.adapter = adapter
        setUpSearch(viewModel, voice, binding.searchInput, binding.clearButton, binding.voiceButton)
        // Runs in the view's lifecycle scope and is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@SearchMobileFragment, 17).invoke(this) }
    }

    /**
     * No section title is passed because the phone layout has none.
     */
    fun render(state: ScreenState<List<Show>>) = showResults(viewModel, state, binding.loadingIndicator, adapter, null)

    override fun onDestroyView() {
        super.onDestroyView()
        // Listening stops and the adapter is released while binding is still set; clearing it
        // first would make these lines throw.
        voice.stopListening()
        adapter.release(binding.resultsList)
        _binding = null
    }
}
