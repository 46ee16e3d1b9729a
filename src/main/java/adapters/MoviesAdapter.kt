package adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.navigation.findNavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.MovieGridItemBinding
import app.ui.binding.MovieGridTvBinding
import app.ui.handlers.ShowAdapter
import bitsapk.quavedex.mymedia.R
import com.bumptech.glide.Glide
import com.quavedex.flix.models.Movie
import java.util.Calendar

/**
 * The movie grid's pages: a poster card for each movie (the TV card inside a leanback grid); a card
 * opens the movie's details. Binding a card near the end has the pager load the next page.
 */
class MoviesAdapter : PagingDataAdapter<Movie, ShowAdapter.Holder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowAdapter.Holder {
        val inflater = LayoutInflater.from(parent.context)
        return ShowAdapter.Holder(
            if (parent is BaseGridView) MovieGridTvBinding.inflate(inflater, parent, false)
            else MovieGridItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ShowAdapter.Holder, position: Int) {
        val movie = getItem(position) ?: return
        val (title, poster, year) = when (val b = holder.binding) {
            is MovieGridTvBinding -> Triple(b.tvMovieTitle, b.ivMoviePoster, b.tvMovieReleasedYear)
            else -> (b as MovieGridItemBinding).let { Triple(it.title, it.poster, it.releasedYear) }
        }
        title.text = movie.title
        year.text = movie.released?.let { Calendar.getInstance().apply { time = it }.get(Calendar.YEAR).toString() }.orEmpty()
        if (movie.poster.isNullOrBlank()) poster.setImageDrawable(null)
        else Glide.with(poster).load(movie.poster).into(poster)
        holder.binding.root.setOnClickListener {
            it.findNavController().navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", movie.id) })
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Movie>() {
            override fun areItemsTheSame(old: Movie, new: Movie) = old.id == new.id
            override fun areContentsTheSame(old: Movie, new: Movie) = old.isSame(new)
        }
    }
}
