package app.ui.adapters

import android.view.View
import android.widget.TextView
import bitsapk.quavedex.mymedia.R
import moviescreen.MovieState
import tvshowscreen.TvShowState

/**
 * Shows a details screen's load on its is_loading section: the progress while loading, the error
 * with "Retry" ([retry]) when the load failed, nothing once the item is there.
 */
fun showLoadState(loading: View, state: Any?, retry: () -> Unit) {
    val error = (state as? MovieState.Failed)?.error ?: (state as? TvShowState.Failed)?.error
    val done = state is MovieState.Success || state is TvShowState.Success
    loading.visibility = if (done) View.GONE else View.VISIBLE
    loading.findViewById<View>(R.id.pb_is_loading).visibility = if (error == null) View.VISIBLE else View.GONE
    val retryButton = loading.findViewById<TextView>(R.id.btn_is_loading_retry)
    retryButton.visibility = if (error != null) View.VISIBLE else View.GONE
    retryButton.setText(R.string.details_retry)
    retryButton.setOnClickListener { retry() }
    loading.findViewById<TextView>(R.id.tv_is_loading_error).apply {
        visibility = if (error != null) View.VISIBLE else View.GONE
        text = error?.let { context.getString(R.string.details_load_failed, it.message.orEmpty()) }
    }
}
