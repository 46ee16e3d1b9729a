/*
 * Handles long presses for two unrelated item kinds through the untyped fields f1 and f2. Kinds 0
 * and 1 expect a layout and a TV show holder and open the info dialog for that show. Any other
 * kind expects a profile adapter and a profile, and passes the press on only in manage mode.
 */
package app.ui.handlers

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavedex.flix.profile.Profile
import dialogs.EpisodeInfoDialog
import app.ui.adapters.ProfileAdapter

class MixedLongClickListener(private val f1: Any, private val f2: Any, private val kind: Int) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0, 1 -> {
                val layout = f1 as ConstraintLayout
                val item = f2 as TvShowHolder
                val context = layout.context
                val episode = EpisodeInfoDialog(
                    context,
                    item.tvShow
                )
                episode.show()
                true
            }
            else -> {
                val adapter = f1 as ProfileAdapter
                val profile = f2 as Profile
                // Outside manage mode it returns false, so the press is not consumed and normal
                // view handling continues.
                if (adapter.manageMode) {
                    adapter.onLongPress(profile)
                    true
                } else
                    false
            }
        }
    }
}
