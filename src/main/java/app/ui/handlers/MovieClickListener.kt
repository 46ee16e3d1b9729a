/*
 * Handles a tap on a movie row: kind 0 navigates from home to the movie screen, while every other
 * kind hands a MovieClickAction back to the holder.
 */
package app.ui.handlers

import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.extractors.ExtractorHelpers

class MovieClickListener(
    private val kind: Int,
    private val textView: TextView,
    private val movieHolder: MovieHolder
) : View.OnClickListener {

    /**
     * The two-argument form defaults kind to 0, the navigation path.
     */
    constructor(textView: TextView, movieHolder: MovieHolder) : this(0, textView, movieHolder)

    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> Navigation.findNavController(this.textView).let { navController ->
                val id = this.movieHolder.movie.id
                navController.navigate(
                    R.id.action_home_to_movie,
                    ExtractorHelpers.makeBundle(id, "id", "id", id),
                    null
                )
            }
            // Kinds 1 and 2 pass their own kind to the action; any other kind falls back to action
            // kind 0.
            1 -> this.movieHolder.runAction(
                MovieClickAction(1, this.textView, this.movieHolder)
            )
            2 -> this.movieHolder.runAction(
                MovieClickAction(2, this.textView, this.movieHolder)
            )
            else -> this.movieHolder.runAction(
                MovieClickAction(0, this.textView, this.movieHolder)
            )
        }
    }
}
