/*
 * Either collapses an expanded tv show holder or navigates to the tv show destination with the
 * holder's navigation arguments.
 */
package app.ui.handlers

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import bitsapk.quavedex.mymedia.R

class TvShowNavigator(
    private val tvShowHolder: TvShowHolder,
    private val layout: ConstraintLayout,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        if (this.tvShowHolder.isExpanded) {
            this.tvShowHolder.collapse(
                Navigation.findNavController(this.layout)
            )
            // Returning here keeps a tap on an expanded item from also navigating.
            return
        }
        Navigation.findNavController(this.layout).navigate(
            R.id.tv_show,
            this.tvShowHolder.navArgs,
            null
        )
    }
}
