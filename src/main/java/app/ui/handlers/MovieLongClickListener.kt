/*
 * Shows a dialog on a long press and always reports the event as consumed: kinds 1 and 2 open
 * EpisodeInfoDialog, any other kind opens MovieOptionsDialog.
 */
package app.ui.handlers

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dialogs.EpisodeInfoDialog
import dialogs.MovieOptionsDialog

class MovieLongClickListener(
    private val kind: Int,
    private val layout: ConstraintLayout,
    private val movieHolder: MovieHolder
) : View.OnLongClickListener {

    /**
     * Both dialogs take the layout's context and held movie; let discards the result of show() and
     * returns true.
     */
    override fun onLongClick(view: View?) = when (this.kind) {
        1 -> EpisodeInfoDialog(
            this.layout.context,
            this.movieHolder.movie
        )
        2 -> EpisodeInfoDialog(
            this.layout.context,
            this.movieHolder.movie
        )
        0 -> MovieOptionsDialog(
            this.layout.context,
            this.movieHolder.movie
        )
        else -> MovieOptionsDialog(
            this.layout.context,
            this.movieHolder.movie
        )
    }.show().let { true }
}
