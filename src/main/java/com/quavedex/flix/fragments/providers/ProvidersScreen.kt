package com.quavedex.flix.fragments.providers

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.viewbinding.ViewBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.fragments.showLoading
import com.quavedex.flix.providers.Provider

/**
 * The providers screen's views, on phone and TV alike: the language dropdown ("all" first) limits
 * the list; picking a provider makes it current and goes home.
 */
internal fun Fragment.setUpProviders(
    viewModel: ProvidersViewModel, languages: Spinner, label: TextView,
) {
    label.setText(R.string.main_menu_providers)
    val choices = listOf<String?>(null) + viewModel.languages
    languages.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item,
        choices.map { it ?: getString(R.string.providers_all_languages) })
    languages.setSelection(choices.indexOf(viewModel.language).coerceAtLeast(0))
    languages.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (choices[position] != viewModel.language) viewModel.getProviders(choices[position])
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}

/** Shows the providers' [state] on the screen: [adapter] lists them. */
internal fun showProviders(viewModel: ProvidersViewModel, state: ScreenState<List<Pair<Provider, String?>>>, adapter: ProvidersAdapter, loading: ViewBinding) {
    showLoading(loading, state) { viewModel.getProviders(viewModel.language) }
    if (state is ScreenState.SuccessLoading) adapter.submitList(state.value)
}

/** After a provider is picked: home, which loads it, replaces the providers screen. */
internal fun Fragment.goHome() {
    val nav = findNavController()
    if (!nav.popBackStack(R.id.home, false)) {
        nav.navigate(R.id.home, null, navOptions { popUpTo(R.id.providers) { inclusive = true } })
    }
}
