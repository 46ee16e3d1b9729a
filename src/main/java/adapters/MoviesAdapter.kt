package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.MovieGridItemBinding
import app.ui.binding.MovieGridTvBinding
import app.ui.handlers.MovieHolder
import app.ui.handlers.ShowAdapter
import com.quavedex.flix.models.Movie

/**
 * The movie grid's pages: a poster card for each movie (the TV card inside a leanback grid), bound as
 * [ShowAdapter]'s cards. Binding a card near the end has the pager load the next page.
 */
class MoviesAdapter : PagingDataAdapter<Movie, MovieHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MovieHolder(
            if (parent is BaseGridView) MovieGridTvBinding.inflate(inflater, parent, false)
            else MovieGridItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MovieHolder, position: Int) {
        val movie = getItem(position) ?: return
        ShowAdapter.bindMovie(holder, movie, holder.binding is MovieGridTvBinding)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Movie>() {
            override fun areItemsTheSame(old: Movie, new: Movie) = old.id == new.id
            override fun areContentsTheSame(old: Movie, new: Movie) = old.isSame(new)
        }
    }
}
