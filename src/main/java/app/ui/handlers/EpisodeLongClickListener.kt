/*
 * Opens a dialog for a long-pressed episode row, with kind choosing the dialog: 0 and 1 open the
 * movie options dialog, and any other value opens the episode info dialog. Both read the episode
 * from the holder at press time.
 */
package app.ui.handlers

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dialogs.MovieOptionsDialog
import dialogs.EpisodeInfoDialog

class EpisodeLongClickListener(private val layout: ConstraintLayout, private val holder: EpisodeViewHolder, private val kind: Int) :
    View.OnLongClickListener {
    /**
     * Every branch returns true, so the long press is consumed.
     */
    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0, 1 -> {
                val context =
                    layout.context
                MovieOptionsDialog(
                    context,
                    holder.episode
                ).show()
                true
            }
            else -> {
                val context =
                    layout.context
                // Episode is lateinit on the holder, so a press before it is assigned throws.
                val episode = holder.episode
                val dialog = EpisodeInfoDialog(
                    context,
                    episode
                )
                dialog.show()
                true
            }
        }
    }
}
