package app.ui.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.ProviderHolder

/**
 * A tv-show card (or a tv show's header, or a carousel page): its show, the arguments that open the
 * show's screen, and what its listeners do: switch to the show's provider first, play its trailer,
 * copy a text.
 */
class ActionController(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    val context: Context = itemView.context
    lateinit var tvShow: TvShow

    val layout: ConstraintLayout get() = binding.root as ConstraintLayout

    /** Grid cards never expand. */
    val isExpanded: Boolean get() = false

    /** Nothing to fold back on a card that never expands. */
    fun collapse(navController: NavController) = Unit

    val navArgs: Bundle get() = Bundle().apply { putString("id", tvShow.id) }

    /** Runs [action] once the show's provider is the current one (a card of another provider switches). */
    fun perform(action: () -> Unit) = ShowViewHolder.selectProviderAndPlayStreamResult(tvShow, action)

    /** Plays the trailer [url] with YouTube or SmartTube; [label] names the screen in the log. */
    fun playWith(url: String, label: String) = TrailerPlayers.open(context, label, url, { play(it, url) }, ::launchIntent) { youtube, packages ->
        ShareDialogListener(this, youtube, packages, url)
    }

    fun launchIntent(intent: Intent) = TrailerPlayers.launch(context, intent)

    /** Lets the user pick one of the SmartTube [packages] for [url]; [remember] keeps the pick. */
    fun showChooser(packages: java.util.ArrayList<*>, url: String, remember: Boolean): Unit =
        TrailerPlayers.choose(context, packages, remember, { showChooser(packages, url, true) }) {
            PreferredPlayerListener(packages, remember, ProviderHolder.preferences.edit(), this, url, 1)
        }

    fun play(packageName: String, url: String) = TrailerPlayers.play(context, packageName, url)

    fun copyText(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(tvShow.title, text))
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
