package app.ui.handlers

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavedex.flix.models.Movie
import com.quavedex.flix.utils.ProviderHolder

/** The movie card under the name [FocusChangeListener] uses. */
typealias MovieAgeContinuation = MovieHolder

/**
 * A movie card (or a movie's header, or a carousel page): its movie and what its listeners do:
 * switch to the movie's provider first, play its trailer.
 */
class MovieHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    val context: Context = itemView.context
    @JvmField val tag = "MovieHolder"
    lateinit var movie: Movie

    /** Runs [action] once the movie's provider is the current one (a card of another provider switches). */
    fun perform(action: () -> Unit) = ShowViewHolder.selectProviderAndPlayStreamResult(movie, action)

    fun runAction(action: MovieClickAction) = perform(action)

    /** Plays the trailer [url] with YouTube or SmartTube; [label] names the screen in the log. */
    fun playWith(url: String, label: String) = TrailerPlayers.open(context, label, url, { play(it, url) }, ::launchIntent) { youtube, packages ->
        PlayerChooserListener(this, label, youtube, packages, url)
    }

    fun launchIntent(intent: Intent) = TrailerPlayers.launch(context, intent)

    /** Lets the user pick one of the SmartTube [packages] for [url]; [remember] keeps the pick. */
    fun showChooser(packages: java.util.ArrayList<*>, url: String, remember: Boolean): Unit =
        TrailerPlayers.choose(context, packages, remember, { showChooser(packages, url, true) }) {
            PreferredPlayerListener(packages, remember, ProviderHolder.preferences.edit(), this, url, 0)
        }

    fun play(packageName: String, url: String) = TrailerPlayers.play(context, packageName, url)
}
