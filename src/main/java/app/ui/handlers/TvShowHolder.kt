package app.ui.handlers

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavedex.flix.models.TvShow

/** A tv-show card: its show and the arguments that open the show's screen. */
class TvShowHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    lateinit var tvShow: TvShow

    val layout: ConstraintLayout get() = binding.root as ConstraintLayout

    /** Grid cards never expand. */
    val isExpanded: Boolean get() = false

    /** Nothing to fold back on a card that never expands. */
    fun collapse(navController: NavController) = Unit

    val navArgs: Bundle get() = Bundle().apply { putString("id", tvShow.id) }
}
