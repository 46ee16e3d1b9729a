package app.ui.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.CategoryItemTvBinding
import app.ui.binding.MovieGridItemBinding
import app.ui.binding.MovieGridTvBinding
import app.ui.binding.MovieItemMobileBinding
import app.ui.binding.MovieItemTvBinding
import app.ui.binding.TvShowItemBinding
import app.ui.binding.TvShowItemMobileBinding
import bitsapk.quavedex.mymedia.R
import com.bumptech.glide.Glide
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import java.util.Calendar

/**
 * The screens' list adapter: a [Category] is a titled row of cards, a [Movie] or [TvShow] a card
 * (a grid card when [grid]). A card opens its details screen.
 */
class ShowAdapter(private val tv: Boolean, private val grid: Boolean = false) : RecyclerView.Adapter<ShowAdapter.Holder>() {
    var items: List<Any> = emptyList()
        private set

    fun submitList(list: List<Any>) {
        items = list
        notifyDataSetChanged()
    }

    /** Detaches the adapter from [list], whose view is going away. */
    fun release(list: RecyclerView) {
        list.adapter = null
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is Category -> TYPE_CATEGORY
        is TvShow -> TYPE_TV_SHOW
        else -> TYPE_MOVIE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = when (viewType) {
            TYPE_CATEGORY -> CategoryItemTvBinding.inflate(inflater, parent, false)
            TYPE_TV_SHOW -> if (tv) TvShowItemBinding.inflate(inflater, parent, false) else TvShowItemMobileBinding.inflate(inflater, parent, false)
            else -> when {
                tv && grid -> MovieGridTvBinding.inflate(inflater, parent, false)
                tv -> MovieItemTvBinding.inflate(inflater, parent, false)
                grid -> MovieGridItemBinding.inflate(inflater, parent, false)
                else -> MovieItemMobileBinding.inflate(inflater, parent, false)
            }
        }
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is Category -> {
                val b = holder.binding as CategoryItemTvBinding
                b.tvCategoryTitle.text = item.name
                val row = (b.hgvCategory.adapter as? ShowAdapter) ?: ShowAdapter(tv).also { b.hgvCategory.adapter = it }
                row.submitList(item.list)
            }
            is Movie -> card(holder, item.title, item.poster, item.released?.let { yearOf(it) }) { view ->
                view.findNavController().navigate(R.id.action_home_to_movie, Bundle().apply { putString("id", item.id) })
            }
            is TvShow -> card(holder, item.title, item.poster, null) { view ->
                view.findNavController().navigate(R.id.tv_show, Bundle().apply { putString("id", item.id) })
            }
        }
    }

    private fun card(holder: Holder, title: String, poster: String?, year: String?, open: (View) -> Unit) {
        val (titleView, posterView, yearView) = when (val b = holder.binding) {
            is MovieItemMobileBinding -> Triple(b.tvMovieTitle, b.ivMoviePoster, b.tvMovieReleasedYear)
            is MovieItemTvBinding -> Triple(b.tvMovieTitle, b.ivMoviePoster, b.tvMovieReleasedYear)
            is MovieGridItemBinding -> Triple(b.title, b.poster, b.releasedYear)
            is MovieGridTvBinding -> Triple(b.tvMovieTitle, b.ivMoviePoster, b.tvMovieReleasedYear)
            is TvShowItemMobileBinding -> Triple(b.tvTvShowTitle, b.ivTvShowPoster, null)
            is TvShowItemBinding -> Triple(b.title, b.poster, null)
            else -> return
        }
        titleView.text = title
        (yearView as TextView?)?.text = year.orEmpty()
        loadPoster(posterView, poster)
        holder.binding.root.setOnClickListener { open(it) }
    }

    private fun loadPoster(view: ImageView, url: String?) {
        if (url.isNullOrBlank()) view.setImageDrawable(null)
        else Glide.with(view).load(url).into(view)
    }

    private fun yearOf(date: java.util.Date) = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR).toString()

    /** A row or a card and its views. */
    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_CATEGORY = 0
        private const val TYPE_MOVIE = 1
        private const val TYPE_TV_SHOW = 2
    }
}
