/*
 * Reacts to focus changes on TV grid items, with kind selecting both how target is cast and what
 * happens. Kinds 1 and 3 play a zoom-in animation on focus and a zoom-out on blur on the item's
 * root view. Every other kind looks up the current fragment. When that fragment is the TV home
 * screen, these kinds set its backdrop to the focused item's banner and clear it on blur. A target
 * of the wrong type for its kind throws ClassCastException.
 */
package app.ui.handlers

import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavedex.flix.fragments.home.HomeTvFragment
import com.quavedex.flix.utils.DateFormatter
import app.ui.binding.ItemGenreGridTvBinding
import app.ui.binding.ItemPeopleTvBinding

class FocusChangeListener(
    private val layout: ConstraintLayout,
    private val target: Any,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val holder = target as EpisodeViewHolder
                val context =
                    layout.context
                // The fragment is looked up afresh on each focus change; if no activity is found
                // the result is null and nothing happens.
                val fragment = DateFormatter.getActivity(context)?.let { activity ->
                    DateFormatter.getCurrentFragment(activity)
                }
                // Any fragment other than the TV home screen ignores focus changes for this kind.
                if (fragment is HomeTvFragment) {
                    if (hasFocus) {
                        val item = holder.episode
                        // For an episode the backdrop is its parent show's banner, which is null
                        // when the episode has no show.
                        fragment.setBackdrop(
                            item.tvShow?.banner
                        )
                    } else {
                        fragment.clearBackdrop()
                    }
                }
            }
            1 -> {
                val holder = target as ItemGenreGridTvBinding
                val background = layout
                // Focus loads zoom_in and blur loads zoom_out, each as a new Animation instance.
                val animation: Animation = if (hasFocus) {
                    android.view.animation.AnimationUtils.loadAnimation(
                        background.context,
                        bitsapk.quavedex.mymedia.R.anim.zoom_in
                    )
                } else {
                    android.view.animation.AnimationUtils.loadAnimation(
                        background.context,
                        bitsapk.quavedex.mymedia.R.anim.zoom_out
                    )
                }
                holder.rootView.startAnimation(animation)
                // fillAfter keeps the view at the animation's final scale once it ends instead of
                // snapping back.
                animation.fillAfter = true
            }
            2 -> {
                // Kind 2 uses the holder's movie and shows that movie's banner.
                val holder = target as MovieAgeContinuation
                val context =
                    layout.context
                val fragment = DateFormatter.getActivity(context)?.let { activity ->
                    DateFormatter.getCurrentFragment(activity)
                }
                if (fragment is HomeTvFragment) {
                    if (hasFocus) {
                        val item = holder.movie
                        fragment.setBackdrop(item.banner)
                    } else {
                        fragment.clearBackdrop()
                    }
                }
            }
            3 -> {
                val holder = target as ItemPeopleTvBinding
                val background = layout
                val animation: Animation = if (hasFocus) {
                    android.view.animation.AnimationUtils.loadAnimation(
                        background.context,
                        bitsapk.quavedex.mymedia.R.anim.zoom_in
                    )
                } else {
                    android.view.animation.AnimationUtils.loadAnimation(
                        background.context,
                        bitsapk.quavedex.mymedia.R.anim.zoom_out
                    )
                }
                // People items animate rootLayout, while genre items animate rootView.
                holder.rootLayout.startAnimation(animation)
                animation.fillAfter = true
            }
            else -> {
                // Any kind outside 0 to 3 lands here and expects a TvShowHolder.
                val holder = target as TvShowHolder
                val context =
                    layout.context
                val fragment = DateFormatter.getActivity(context)?.let { activity ->
                    DateFormatter.getCurrentFragment(activity)
                }
                if (fragment is HomeTvFragment) {
                    if (hasFocus) {
                        val item = holder.tvShow
                        fragment.setBackdrop(item.banner)
                    } else {
                        fragment.clearBackdrop()
                    }
                }
            }
        }
    }
}
