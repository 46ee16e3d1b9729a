package com.quavedex.flix.activities.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.SuccessCheckingUpdate
import app.support.UpdateResult
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.utils.UpdateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/** State of the main screens that outlives the activity: the app update's events. */
class MainViewModel : ViewModel() {
    val events = MutableSharedFlow<UpdateResult>()

    /**
     * Reports a SuccessCheckingUpdate when the config in use (the stored one, read off the main
     * thread; after a fresh sign-in, the first one the panel sends) asks for a newer app than this one.
     */
    fun checkUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            RemoteConfigStore.updates.onSubscription { RemoteConfigStore.cached()?.let { emit(it) } }.first()
            val releases = UpdateChecker.checkForUpdate()
            val asset = releases.firstOrNull()?.assets?.firstOrNull() ?: return@launch
            // The screen collects while started: the result waits until it does.
            events.subscriptionCount.first { it > 0 }
            events.emit(SuccessCheckingUpdate(releases, asset))
        }
    }
}
