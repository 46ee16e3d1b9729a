package dialogs

import android.app.Dialog
import android.widget.TextView
import android.widget.Toast
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow

/**
 * The favourite option of an options dialog ([dialog], whose option is [textView]): writes the new
 * flag of [data] (the movie or tv show the dialog shows) to the library, then says so on screen, naming
 * [item]. [code]: 0 a movie and 1 a tv show in the phone's [MovieOptionsDialog]; 2 a tv show and 3 a
 * movie in the TV's [EpisodeInfoDialog].
 */
class DialogActionListener(
    private val textView: TextView,
    private val dialog: Dialog,
    private val data: Any,
    private val item: Any,
    private val code: Int,
) : (AppDatabase, Boolean) -> Unit {
    override fun invoke(database: AppDatabase, favorite: Boolean) {
        when (code) {
            0, 3 -> database.movieDao().setMovieFavorite(data as Movie, favorite)
            else -> database.tvShowDao().run { upsert(data as TvShow); updateFavorite(data, favorite) }
        }
        val title = (item as? Movie)?.title ?: (item as TvShow).title
        textView.post {
            textView.setText(if (favorite) R.string.option_favorite_remove else R.string.option_favorite_add)
            val message = if (favorite) R.string.option_favorite_added else R.string.option_favorite_removed
            Toast.makeText(dialog.context, dialog.context.getString(message, title), Toast.LENGTH_SHORT).show()
        }
    }
}
