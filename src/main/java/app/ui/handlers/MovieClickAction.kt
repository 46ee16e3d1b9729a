package app.ui.handlers

import android.os.Bundle
import android.widget.TextView
import androidx.navigation.Navigation
import bitsapk.quavedex.mymedia.R

/** Opens the movie of [movieHolder] (from [textView], a view of its card); every [kind] does the same. */
class MovieClickAction(
    private val kind: Int,
    private val textView: TextView,
    private val movieHolder: MovieHolder,
) : () -> Unit {
    override fun invoke() {
        Navigation.findNavController(textView).navigate(
            R.id.action_home_to_movie,
            Bundle().apply { putString("id", movieHolder.movie.id) },
        )
    }
}
