/*
 * Keeps the TV fragment's focus state true while either of the two next-episode buttons holds
 * focus. Mode 0 pairs the listened view with the dismiss button, and any other mode pairs it with
 * the action button, so moving focus between the two does not report a loss.
 */
package app.player.handlers

import android.view.View
import com.quavedex.flix.fragments.player.PlayerTvFragment

internal class TvFocusChangeListener(
    private val fragment: PlayerTvFragment,
    private val mode: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (mode) {
            0 -> fragment.updateFocus(
                hasFocus || fragment.binding.btnNextEpisodeDismiss.hasFocus()
            )
            else -> fragment.updateFocus(
                hasFocus || fragment.binding.btnNextEpisodeAction.hasFocus()
            )
        }
    }
}
