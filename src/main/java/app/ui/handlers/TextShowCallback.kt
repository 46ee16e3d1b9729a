package app.ui.handlers

import android.os.Bundle
import android.widget.TextView
import androidx.navigation.Navigation
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Show

/** Opens the details of [show] from [view], a view of its card (after the provider switch of [ShowClickListener]). */
class TextShowCallback(private val view: TextView, private val show: Show) : () -> Unit {
    constructor(show: Show, view: TextView) : this(view, show)

    override fun invoke() {
        val (destination, id) = when (show) {
            is Movie -> R.id.action_home_to_movie to show.id
            is com.quavedex.flix.models.TvShow -> R.id.tv_show to show.id
        }
        Navigation.findNavController(view).navigate(destination, Bundle().apply { putString("id", id) })
    }
}
