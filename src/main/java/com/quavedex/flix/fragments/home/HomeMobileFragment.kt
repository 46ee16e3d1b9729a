/*
 * Builds the phone home screen as a vertical list of rows. All the data work is left to
 * collectHome, which fills the adapter and toggles the loading and "no addons" views. The adapter
 * is released before the binding is cleared.
 */
package com.quavedex.flix.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.HomeMobileFragmentBinding
import app.ui.handlers.ShowAdapter

/** The home screen on phones: the provider's rows and the user's library. */
class HomeMobileFragment : Fragment() {
    private var _binding: HomeMobileFragmentBinding? = null
    /**
     * Public, but throws outside the view's lifetime.
     */
    val binding get() = _binding!!
    /** The current provider's home view model. */
    val viewModel get() = homeViewModel()
    private val adapter = ShowAdapter(tv = false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = HomeMobileFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        collectHome(adapter, binding.loading.root, binding.noAddonsText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before _binding is nulled, since binding throws afterwards.
        adapter.release(binding.recyclerView)
        _binding = null
    }
}
