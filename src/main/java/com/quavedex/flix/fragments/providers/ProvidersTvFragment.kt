/*
 * The TV providers screen, matching the phone one except for its TV row layout and binding. The
 * adapter and view model belong to the fragment; the binding lives from onCreateView to
 * onDestroyView. A picked provider is selected in the view model, after which the screen navigates
 * home.
 */
package com.quavedex.flix.fragments.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.background.AppScopedSuspendTask
import app.ui.binding.ProvidersTvBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.ValueSupplier
import kotlinx.coroutines.launch

/** The providers screen on TV: the list of providers to switch to. */
class ProvidersTvFragment : Fragment() {
    private var _binding: ProvidersTvBinding? = null
    /**
     * Throws if read while no view exists, such as after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Whatever the supplier returns is cast to ViewModelStoreOwner and scopes the view model; any
     * other result makes the cast throw.
     */
    val viewModel: ProvidersViewModel by viewModels({ ValueSupplier(ValueSupplier(this, 5), 4).invoke() as ViewModelStoreOwner })
    /**
     * It lives as long as the fragment and is set on each new RecyclerView in onViewCreated.
     */
    private val adapter = ProvidersAdapter(tv = true) { provider ->
        viewModel.select(provider)
        goHome()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = ProvidersTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.rvProviders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvProviders.adapter = adapter
        setUpProviders(viewModel, binding.sProvidersLanguage, binding.root.findViewById(R.id.tv_providers_label))
        // Tied to the view's lifecycle scope, so destroying the view cancels it.
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@ProvidersTvFragment, 16).invoke(this) }
    }

    /**
     * It goes through binding, so calls are valid only while the view exists.
     */
    fun render(state: ScreenState<List<Pair<Provider, String?>>>) = showProviders(viewModel, state, adapter, binding.isLoading)

    override fun onDestroyView() {
        super.onDestroyView()
        // The RecyclerView is unhooked from the fragment-owned adapter before the binding is
        // dropped.
        binding.rvProviders.adapter = null
        _binding = null
    }
}
