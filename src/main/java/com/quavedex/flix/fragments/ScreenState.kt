package com.quavedex.flix.fragments

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.ui.binding.IsLoadingMobileBinding
import app.ui.binding.LayoutIsLoadingTvBinding
import bitsapk.quavedex.mymedia.R

/** The state of a screen that loads one thing from the provider: the genre, people, search and providers screens. */
sealed class ScreenState<out T> {
    object Loading : ScreenState<Nothing>()
    data class SuccessLoading<T>(val value: T) : ScreenState<T>()
    data class FailedLoading(val error: Throwable) : ScreenState<Nothing>()
}

/**
 * Shows [state] on the screen's loading layout ([loading], a phone or TV is_loading include): the
 * progress while loading, the error with its retry button ([retry]) after a failure, nothing once loaded.
 */
internal fun showLoading(loading: ViewBinding, state: ScreenState<*>, retry: () -> Unit) {
    val (progress, retryGroup, retryButton) = when (loading) {
        is IsLoadingMobileBinding -> Triple(loading.loadingLayout, loading.retryGroup, loading.retryButton)
        is LayoutIsLoadingTvBinding -> Triple(loading.loadingProgress, loading.retryGroup, loading.retryButton)
        else -> return
    }
    loading.root.isVisible = state !is ScreenState.SuccessLoading
    progress.isVisible = state is ScreenState.Loading
    retryGroup.isVisible = state is ScreenState.FailedLoading
    loading.root.findViewById<TextView?>(R.id.tv_is_loading_error)?.let {
        it.text = (state as? ScreenState.FailedLoading)?.error?.let { e -> e.message ?: e.toString() }.orEmpty()
    }
    retryButton.setOnClickListener(if (state is ScreenState.FailedLoading) View.OnClickListener { retry() } else null)
}
