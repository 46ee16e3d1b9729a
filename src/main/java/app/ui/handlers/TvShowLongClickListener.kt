/*
 * Opens the movie options dialog for the holder's TV show on a long press. Kind 0 and every other
 * value take identical paths, and the press is always consumed by returning true.
 */
package app.ui.handlers

import android.view.View
import dialogs.MovieOptionsDialog

class TvShowLongClickListener(private val holder: TvShowHolder, private val kind: Int) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0 -> {
                val context = holder.context
                MovieOptionsDialog(
                    context,
                    holder.tvShow
                ).show()
                true
            }
            else -> {
                val context = holder.context
                MovieOptionsDialog(
                    context,
                    holder.tvShow
                ).show()
                true
            }
        }
    }
}
