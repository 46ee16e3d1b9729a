package app.settings

import androidx.recyclerview.widget.RecyclerView

/**
 * Runs after the settings list changed (RecyclerRefreshObserver, mode 1): every row stays reachable with the
 * D-pad, and with [reset] the first row takes the focus.
 */
class ChildViewUpdater(
    private val recyclerView: RecyclerView,
    private val reset: Boolean,
    val mode: Int,
) : Runnable {
    override fun run() {
        for (i in 0 until recyclerView.childCount) recyclerView.getChildAt(i).isFocusable = true
        if (reset) recyclerView.getChildAt(0)?.requestFocus()
    }
}
