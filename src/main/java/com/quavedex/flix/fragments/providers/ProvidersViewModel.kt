package com.quavedex.flix.fragments.providers

import androidx.lifecycle.ViewModel
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import com.quavedex.flix.utils.ProviderRefresher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The providers the user can switch to ([Provider.providers]), all or those of one language. */
class ProvidersViewModel : ViewModel() {
    private val state = MutableStateFlow<ScreenState<List<Pair<Provider, String?>>>>(ScreenState.Loading)
    val uiState: StateFlow<ScreenState<List<Pair<Provider, String?>>>> = state
    /** The language the list is limited to; null for all. */
    var language: String? = null
        private set

    init {
        getProviders(null)
    }

    /** The languages of the provider list, in its order. */
    val languages: List<String> get() = Provider.providers.values.filterNotNull().distinct()

    fun getProviders(language: String?) {
        this.language = language
        state.value = ScreenState.SuccessLoading(
            Provider.providers.toList().filter { language == null || it.second == language }
        )
    }

    /** Makes [provider] the current one, keeps its language for the next start, and has the screens load it. */
    fun select(provider: Provider) {
        ProviderHolder.current = provider
        provider.language?.let { AppSetting.PROVIDER_LANGUAGE.set(it) }
        ProviderRefresher.refresh()
    }
}
