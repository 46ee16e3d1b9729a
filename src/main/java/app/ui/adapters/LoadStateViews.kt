package app.ui.adapters

import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.tvshows.load.FailedLoading
import app.tvshows.load.SuccessLoading
import bitsapk.quavedex.mymedia.R
import cache.CacheUtils
import moviescreen.MovieState
import tvshowscreen.TvShowState

/**
 * Shows a screen's load on its is_loading section: the progress while loading, the error with
 * "Retry" ([retry]) when the load failed, nothing once the items are there. The error also offers
 * "Clear cache" and "Error details" where the screen gives them ([clearCache], [details]).
 */
fun showLoadState(
    loading: View, state: Any?,
    clearCache: View.OnClickListener? = null, details: View.OnClickListener? = null, retry: () -> Unit,
) {
    val error = (state as? MovieState.Failed)?.error ?: (state as? TvShowState.Failed)?.error ?: (state as? FailedLoading)?.error
    val done = state is MovieState.Success || state is TvShowState.Success || state is SuccessLoading
    loading.visibility = if (done) View.GONE else View.VISIBLE
    loading.findViewById<View>(R.id.pb_is_loading).visibility = if (error == null) View.VISIBLE else View.GONE
    // The group of the error's views first: showing it shows each of them, which the lines below then set one by one.
    loading.findViewById<View>(R.id.g_is_loading_retry).visibility = if (error != null) View.VISIBLE else View.GONE
    val retryButton = loading.findViewById<TextView>(R.id.btn_is_loading_retry)
    retryButton.visibility = if (error != null) View.VISIBLE else View.GONE
    retryButton.setText(R.string.details_retry)
    retryButton.setOnClickListener { retry() }
    for ((id, listener) in listOf(R.id.btn_is_loading_clear_cache to clearCache, R.id.btn_is_loading_error_details to details)) {
        loading.findViewById<View>(id).apply {
            visibility = if (error != null && listener != null) View.VISIBLE else View.GONE
            setOnClickListener(listener)
        }
    }
    loading.findViewById<TextView>(R.id.tv_is_loading_error).apply {
        visibility = if (error != null) View.VISIBLE else View.GONE
        text = error?.let { context.getString(R.string.details_load_failed, it.message.orEmpty()) }
    }
}

/** "Clear cache" on the TV screens, which NavClickListener does not serve: empties the caches, says so, then [reload]s. */
fun clearCacheThen(reload: () -> Unit) = View.OnClickListener { v ->
    CacheUtils.clearAll(v.context)
    Toast.makeText(v.context, v.context.getString(R.string.clear_cache_done), Toast.LENGTH_SHORT).show()
    reload()
}
