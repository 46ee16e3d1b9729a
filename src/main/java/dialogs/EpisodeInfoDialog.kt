package dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import app.ui.binding.DialogShowOptionsTvBinding

/** A card's options on TV, as a dialog over the screen: [item] is a movie, a tv show or an episode (see [ShowOptions]). */
class EpisodeInfoDialog(context: Context, item: Any) : AppCompatDialog(context) {
    init {
        val binding = DialogShowOptionsTvBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ShowOptions(
            this, context, item, 5 to 4, binding.ivOptionsShowPoster, binding.tvOptionsShowTitle, binding.tvShowSubtitle,
            binding.btnOptionShowFavorite, binding.btnOptionShowWatched, binding.btnOptionProgramClear,
            binding.btnOptionEpisodeOpenTvShow, binding.btnOptionEpisodeMarkAllPreviousWatched, binding.btnOptionCancel,
        )
    }

    companion object {
        /** Flips the favourite of [show] in the library; [action] writes it. */
        @JvmStatic
        fun runAction(show: Any, action: DialogActionListener) = ShowOptions.runAction(show, action)
    }
}
