/*
 * Navigates to the genre destination on a tap, carrying the held genre's id and name as string
 * arguments.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import bitsapk.quavedex.mymedia.R

class GenreClickListener(
    private val layout: ConstraintLayout,
    private val genreHolder: GenreViewHolder,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val args = Bundle()
        args.putString("id", this.genreHolder.genre.id)
        args.putString("name", this.genreHolder.genre.name)

        // The controller is looked up from the layout, which must sit inside a navigation host.
        Navigation.findNavController(this.layout).navigate(
            R.id.genre,
            args, null
        )
    }
}
