package app.ui.handlers

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.DateFormatter

/**
 * "Watch now" on a movie: opens the player on [holder]'s movie (the player searches its sources);
 * the navigation is found from [layout]. Every [kind] does the same.
 */
class PlaybackAction(
    private val kind: Int,
    private val layout: ConstraintLayout,
    private val holder: MovieHolder,
) : () -> Unit {
    override fun invoke() {
        val movie = holder.movie
        val args = Bundle().apply {
            putString("id", movie.id)
            putString("title", movie.title)
            putString("subtitle", ShowAdapter.yearOf(movie.released))
            putSerializable("videoType", Video.Type.Movie(movie.id, movie.title,
                movie.released?.let { DateFormatter.format("yyyy-MM-dd", it) }, movie.poster, movie.imdbId))
            putString("serverId", null)
            putBoolean("autoPlay", false)
        }
        Navigation.findNavController(layout).navigate(R.id.player, args)
    }
}
