package dialogs

import android.content.Context
import android.view.LayoutInflater
import app.ui.binding.DialogShowOptionsMobileBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A card's options on the phone, as a bottom sheet: [item] is a movie, a tv show or an episode (see [ShowOptions]). */
class MovieOptionsDialog(context: Context, item: Any) : BottomSheetDialog(context) {
    init {
        val binding = DialogShowOptionsMobileBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        ShowOptions(
            this, context, item, 3 to 2, binding.ivOptionsShowPoster, binding.tvOptionsShowTitle, binding.tvShowSubtitle,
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
