package com.quavedex.flix.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.HomeTvFragmentBinding
import app.ui.handlers.ShowAdapter
import com.bumptech.glide.Glide

/** The home screen on TV: the provider's rows and the user's library over the focused item's backdrop. */
class HomeTvFragment : Fragment() {
    private var _binding: HomeTvFragmentBinding? = null
    val binding get() = _binding!!
    /** The current provider's home view model. */
    val viewModel get() = homeViewModel()
    private val adapter = ShowAdapter(tv = true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = HomeTvFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.gridView.adapter = adapter
        collectHome(adapter, binding.loading.root, binding.noAddonsText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release(binding.gridView)
        _binding = null
    }

    /** Shows [url] behind the rows (the focused item's banner); none clears it. */
    fun setBackdrop(url: String?) {
        val view = _binding?.homeBackground ?: return
        if (url.isNullOrBlank()) clearBackdrop() else Glide.with(view).load(url).into(view)
    }

    fun clearBackdrop() {
        _binding?.homeBackground?.setImageDrawable(null)
    }
}
