/*
 * Turns the screen's latest values into a short list of row kinds and rebuilds every row whenever
 * new values arrive; each kind is also the row's view type. Creating a row picks a layout from the
 * row kind, whether the item is a movie and whether TV layouts are wanted. Binding then dispatches
 * on the binding's class, either wiring the header's listeners or filling a nested row adapter.
 * The fields show, favorite and rows are shared by all three steps, so nothing is drawn until
 * submitData has run with a success state. A favourite tap writes to the database, and the new
 * flag shows only on the next submitData.
 */
package app.ui.adapters

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ContentMovieCastMobileBinding
import app.ui.binding.ContentMovieCastTvBinding
import app.ui.binding.ContentMovieMobileBinding
import app.ui.binding.ContentMovieRecommendationsMobileBinding
import app.ui.binding.ContentMovieTvBinding
import app.ui.binding.ContentTvShowMobileBinding
import app.ui.binding.ContentTvShowRecommendationsMobileBinding
import app.ui.binding.ContentTvShowRecommendationsTvBinding
import app.ui.binding.ContentTvShowSeasonsMobileBinding
import app.ui.binding.ItemPeopleTvBinding
import app.ui.binding.MovieRecommendationsBinding
import app.ui.binding.PeopleItemMobileBinding
import app.ui.binding.TvShowCastMobileBinding
import app.ui.binding.TvShowCastTvBinding
import app.ui.binding.TvShowItemBinding
import app.ui.binding.TvShowItemMobileBinding
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.handlers.ActionController
import app.ui.handlers.ExternalPlayerListener
import app.ui.handlers.FavoriteIconBinder
import app.ui.handlers.FocusChangeListener
import app.ui.handlers.GenreClickListener
import app.ui.handlers.GenreViewHolder
import app.ui.handlers.ImageLoadCallback
import app.ui.handlers.MovieHolder
import app.ui.handlers.PeopleViewHolder
import app.ui.handlers.PlaybackSetupListener
import app.ui.handlers.PlayerButtonListener
import app.ui.handlers.SeasonComparator
import app.ui.handlers.ShowAdapter
import app.ui.handlers.TextActionListener
import app.ui.handlers.ToggleClickListener
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.People
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moviescreen.MovieState
import tvshowscreen.TvShowState

/**
 * The rows of a movie or tv-show screen ([tv] picks the TV layouts): the header (info, favourite,
 * trailer, "watch now"), a tv show's seasons, the cast and the recommendations.
 * [submitData] takes the screen's values: its state (the provider's item with its details) and
 * the library's copy of the item (which holds the favourite flag).
 */
class DetailsAdapter(private val tv: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until a success state arrives; while it is null the row list is empty and binding does
     * nothing.
     */
    private var show: Show? = null
    /**
     * False whenever the second value is missing or is neither a stored movie nor a stored tv
     * show.
     */
    private var favorite = false
    /**
     * Row constants in display order; the view type at position i is rows[i].
     */
    private var rows: List<Int> = emptyList()

    fun submitData(items: List<Any?>) {
        // Index 0 is the state and index 1 the library copy; getOrNull makes a short or empty list
        // read as null, so an empty list clears the screen.
        show = when (val state = items.getOrNull(0)) {
            is MovieState.Success -> state.movie
            is TvShowState.Success -> state.tvShow
            else -> null
        }
        favorite = when (val stored = items.getOrNull(1)) {
            is Movie -> stored.isFavorite
            is TvShow -> stored.isFavorite
            else -> false
        }
        // An optional row is dropped when its list is empty; for example, a movie with three cast
        // members and no recommendations gives [HEADER, CAST], two rows with view types 0 and 2.
        rows = when (val s = show) {
            is Movie -> listOfNotNull(HEADER, CAST.takeIf { s.cast.isNotEmpty() }, RECOMMENDATIONS.takeIf { s.recommendations.isNotEmpty() })
            is TvShow -> listOfNotNull(HEADER, SEASONS.takeIf { s.seasons.isNotEmpty() }, CAST.takeIf { s.cast.isNotEmpty() },
                RECOMMENDATIONS.takeIf { s.recommendations.isNotEmpty() })
            else -> emptyList()
        }
        // A full refresh is used because both the number and the kinds of rows can change; every
        // row is rebound, which also builds new nested adapters.
        notifyDataSetChanged()
    }

    /** Detaches the adapter from [list], whose view is going away. */
    fun release(list: RecyclerView) {
        // The adapter keeps its show and rows, so it can be attached again later.
        list.adapter = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A layout manager the list already has is kept; otherwise the rows stack vertically.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position]

    /**
     * The layout depends on the kind of show held at creation time as well as on the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val i = LayoutInflater.from(parent.context)
        val movie = show is Movie
        // The else branch takes RECOMMENDATIONS, the only row constant left.
        val binding: ViewBinding = when (viewType) {
            HEADER -> when {
                movie && tv -> ContentMovieTvBinding.inflate(i, parent, false)
                movie -> ContentMovieMobileBinding.inflate(i, parent, false)
                // The TV layouts have no tv-show header of their own: the movie one serves.
                tv -> ContentMovieTvBinding.inflate(i, parent, false)
                else -> ContentTvShowMobileBinding.inflate(i, parent, false)
            }
            SEASONS -> ContentTvShowSeasonsMobileBinding.inflate(i, parent, false)
            CAST -> when {
                movie && tv -> ContentMovieCastTvBinding.inflate(i, parent, false)
                movie -> ContentMovieCastMobileBinding.inflate(i, parent, false)
                // A tv show's cast on TV has a layout of its own, unlike its header.
                tv -> TvShowCastTvBinding.inflate(i, parent, false)
                else -> TvShowCastMobileBinding.inflate(i, parent, false)
            }
            else -> when {
                movie && tv -> MovieRecommendationsBinding.inflate(i, parent, false)
                movie -> ContentMovieRecommendationsMobileBinding.inflate(i, parent, false)
                tv -> ContentTvShowRecommendationsTvBinding.inflate(i, parent, false)
                else -> ContentTvShowRecommendationsMobileBinding.inflate(i, parent, false)
            }
        }
        // The header's holder is the item's card holder (a movie's or a tv show's), whose listeners it uses.
        return when {
            // Non-header rows get a plain binding holder; only the header's holder type matters
            // later, since header() branches on it.
            viewType != HEADER -> BindingViewHolder(binding)
            movie -> MovieHolder(binding)
            else -> ActionController(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null show binds nothing and leaves the views as they were.
        val s = show ?: return
        // The header holders expose their own binding field; any other holder must be a
        // BindingViewHolder, or the cast throws.
        val binding = when (holder) { is MovieHolder -> holder.binding; is ActionController -> holder.binding; else -> (holder as BindingViewHolder).binding }
        // The binding's class identifies the row: the TV tv-show header arrives as
        // ContentMovieTvBinding yet still gets tv-show wiring, because header() decides by the
        // holder, not by the binding.
        when (val b = binding) {
            is ContentMovieMobileBinding -> header(holder, s, b.tvMovieTitle, b.tvMovieOverview, b.tvMovieGenres, b.tvMovieReleased,
                b.tvMovieRuntime, b.tvMovieRating, b.ivMoviePoster, b.btnMovieFavorite, b.btnMovieTrailer, b.btnMovieWatchNow)
            is ContentMovieTvBinding -> header(holder, s, b.tvMovieTitle, b.tvMovieOverview, b.tvMovieGenres, b.tvMovieReleased,
                b.tvMovieRuntime, b.tvMovieRating, b.ivMoviePoster, b.btnMovieFavorite, b.btnMovieTrailer, b.btnMovieWatchNow)
            is ContentTvShowMobileBinding -> header(holder, s, b.contentTitle, b.overviewText, b.genresText, b.releasedText,
                b.runtimeText, b.ratingText, b.posterImage, b.favoriteButton, b.trailerButton, b.watchNowButton)
            is ContentTvShowSeasonsMobileBinding -> row(b.rvTvShowSeasons, SeasonsAdapter(s as TvShow))
            is ContentMovieCastTvBinding -> row(b.castList, PeopleAdapter(s.cast()))
            is ContentMovieCastMobileBinding -> row(b.castList, PeopleAdapter(s.cast()))
            is TvShowCastTvBinding -> row(b.hgvTvShowCast, PeopleAdapter(s.cast()))
            is TvShowCastMobileBinding -> row(b.rvTvShowCast, PeopleAdapter(s.cast()))
            is MovieRecommendationsBinding -> row(b.recommendations, recommendations(s))
            is ContentMovieRecommendationsMobileBinding -> row(b.rvMovieRecommendations, recommendations(s))
            is ContentTvShowRecommendationsTvBinding -> row(b.hgvTvShowRecommendations, recommendations(s))
            is ContentTvShowRecommendationsMobileBinding -> row(b.recommendationsList, recommendations(s))
        }
    }

    /**
     * Reads the cast from whichever of the two item types the show is.
     */
    private fun Show.cast(): List<People> = when (this) {
        is Movie -> cast
        is TvShow -> cast
    }

    /**
     * Each bind creates a fresh recommendations adapter, filled from the item's current list.
     */
    private fun recommendations(s: Show) = ShowAdapter(tv).apply {
        submitList(when (s) { is Movie -> s.recommendations; is TvShow -> s.recommendations })
    }

    /** A horizontal row; a leanback grid lays itself out. */
    private fun row(list: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // The adapter is replaced on every bind, so the nested list always shows the latest item's
        // data.
        if (list.layoutManager == null) list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
    }

    private fun header(
        holder: RecyclerView.ViewHolder, s: Show, title: TextView, overview: TextView, genres: TextView, released: TextView, runtime: TextView,
        rating: TextView, poster: ImageView, favoriteButton: ImageView, trailer: TextView, watchNow: TextView,
    ) {
        // Destructuring follows Info's declaration order, so the names on the left must stay in
        // that order.
        val (date, minutes, score, genreList, posterUrl, trailerUrl) = when (s) {
            is Movie -> Info(s.released, s.runtime, s.rating, s.genres, s.poster, s.trailer)
            is TvShow -> Info(s.released, s.runtime, s.rating, s.genres, s.poster, s.trailer)
        }
        title.text = when (s) { is Movie -> s.title; is TvShow -> s.title }
        overview.text = when (s) { is Movie -> s.overview; is TvShow -> s.overview }.orEmpty()
        // The root view of each header layout must be a ConstraintLayout, or this cast throws; the
        // layout is handed to the genre and playback listeners.
        val layout = holder.itemView as ConstraintLayout
        genres.text = genreLinks(layout, genres, genreList)
        genres.movementMethod = LinkMovementMethod.getInstance()
        released.text = ShowAdapter.yearOf(date)
        // Runtime is in minutes: 135 gives "2h 15m" and 45 gives "0h 45m"; a null runtime shows
        // nothing.
        runtime.text = minutes?.let { "${it / 60}h ${it % 60}m" }.orEmpty()
        // String.format uses the default locale, so 7.84 shows as 7.8, or as 7,8 in a locale that
        // uses a decimal comma.
        rating.text = score?.let { String.format("%.1f", it) }.orEmpty()
        // A tap on the poster loads it again, from the provider's copy of the item; the trailer plays with
        // YouTube or SmartTube (the kept one at once); a movie plays from here (the player searches its sources).
        if (holder is MovieHolder) {
            // The holder's item is set before its listeners are attached, since each listener is
            // given the holder.
            holder.movie = s as Movie
            // The number passed to each handler picks its TV or phone variant.
            ImageLoadCallback(poster, poster, if (tv) 1 else 0).invoke(s)
            poster.setOnClickListener(PlayerButtonListener(if (tv) 0 else 1, poster, poster, holder))
            trailer.setOnClickListener(ExternalPlayerListener(trailerUrl, holder, if (tv) 1 else 2))
            watchNow.setOnClickListener(PlaybackSetupListener(if (tv) 1 else 2, layout, holder))
        } else {
            holder as ActionController
            holder.tvShow = s as TvShow
            ImageLoadCallback(poster, poster, if (tv) 3 else 2).invoke(s)
            poster.setOnClickListener(ToggleClickListener(if (tv) 0 else 1, poster, poster, holder))
            // A tap on the title copies it.
            title.setOnClickListener(TextActionListener(s.title, holder, if (tv) 1 else 0))
            // The !! relies on the trailer button being hidden below whenever the URL is null or
            // blank, so this click cannot fire without a URL.
            trailer.setOnClickListener { holder.playWith(trailerUrl!!, if (tv) "TvShowTv" else "TvShowMobile") }
        }

        // The icon shows the flag from the last submitData, not any tap made since.
        FavoriteIconBinder(favoriteButton, favoriteButton, 0).invoke(favorite)
        favoriteButton.setOnClickListener { toggleFavorite(it, s) }

        // Text and visibility are set again on every bind because the same header views may be
        // rebound for another item.
        trailer.setText(R.string.details_trailer)
        trailer.visibility = if (trailerUrl.isNullOrBlank()) View.GONE else View.VISIBLE

        // A tv show plays from its seasons.
        watchNow.setText(R.string.details_watch_now)
        watchNow.visibility = if (s is Movie) View.VISIBLE else View.GONE
    }

    /**
     * The header fields that both item types share, gathered so that one destructuring serves
     * Movie and TvShow.
     */
    private data class Info(
        val released: java.util.Date?, val runtime: Int?, val rating: Double?,
        val genres: List<com.quavedex.flix.models.Genre>, val poster: String?, val trailer: String?,
    )

    /** Adds the item to the library's favourites or takes it out; the library's flow brings the new flag. */
    private fun toggleFavorite(view: View, s: Show) {
        val database = AppDatabase.getInstance(view.context)
        /**
         * If the view has no lifecycle owner, for instance because it is detached, the tap does
         * nothing.
         */
        val scope = view.findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        /**
         * The new flag is fixed before the launch: with favorite false, add is true. Two taps
         * before the next submitData therefore both send the same value.
         */
        val add = !favorite
        /**
         * Runs on the IO dispatcher; the item is upserted before its flag is set, so an item not
         * yet in the library is stored along with the change.
         */
        scope.launch(Dispatchers.IO) {
            when (s) {
                is Movie -> database.movieDao().run { upsert(s); setMovieFavorite(s, add) }
                is TvShow -> database.tvShowDao().run { upsert(s); updateFavorite(s, add) }
            }
        }
    }

    /** The genres' names, each a link to its genre page (GenreClickListener, from the header [layout]). */
    private fun genreLinks(layout: ConstraintLayout, view: TextView, genres: List<com.quavedex.flix.models.Genre>): CharSequence {
        val text = SpannableStringBuilder()
        // Names are joined with ", " only between entries: [Drama, Crime] gives "Drama, Crime"
        // with two link spans, and an empty list gives empty text.
        genres.forEach { genre ->
            if (text.isNotEmpty()) text.append(", ")
            // A minimal holder whose root is the genres text view carries the genre to the click
            // listener.
            val holder = GenreViewHolder(object : ViewBinding { override fun getRoot() = view }).apply { this.genre = genre }
            val click = GenreClickListener(layout, holder, 0)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the separator that follows out of the link; the spans
            // respond to taps only because the text view's movement method is LinkMovementMethod.
            text.append(genre.name, object : ClickableSpan() { override fun onClick(widget: View) = click.onClick(widget) }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /** The cast: a portrait and a name each; a person opens the people page (TV: the focused one grows). */
    private inner class PeopleAdapter(private val people: List<People>) : RecyclerView.Adapter<PeopleViewHolder>() {
        override fun getItemCount() = people.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LayoutInflater.from(parent.context).let {
            // Person tiles use the TV or the phone layout according to the adapter's tv flag.
            PeopleViewHolder(if (tv) ItemPeopleTvBinding.inflate(it, parent, false) else PeopleItemMobileBinding.inflate(it, parent, false))
        }
        override fun onBindViewHolder(holder: PeopleViewHolder, position: Int) {
            val person = people[position]
            holder.person = person
            val name = when (val b = holder.binding) {
                is ItemPeopleTvBinding -> b.nameText.also {
                    // Made focusable so a remote can move between people; the focus listener
                    // handles the focused tile.
                    b.rootLayout.isFocusable = true
                    b.rootLayout.onFocusChangeListener = FocusChangeListener(b.rootLayout, b, 3)
                }
                else -> (b as PeopleItemMobileBinding).tvPeopleName
            }
            name.text = person.name
            holder.itemView.setOnClickListener {
                // The people screen gets the person's id and name as string arguments, through the
                // nearest navigation controller of the tapped view.
                it.findNavController().navigate(R.id.people, Bundle().apply { putString("id", person.id); putString("name", person.name) })
            }
        }
    }

    /** The seasons of [tvShow]; a season opens the season screen. */
    private inner class SeasonsAdapter(private val tvShow: TvShow) : RecyclerView.Adapter<BindingViewHolder>() {
        /** Specials (season 0) last. */
        private val seasons = tvShow.seasons.sortedWith(SeasonComparator())
        override fun getItemCount() = seasons.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LayoutInflater.from(parent.context).let {
            BindingViewHolder(if (tv) TvShowItemBinding.inflate(it, parent, false) else TvShowItemMobileBinding.inflate(it, parent, false))
        }
        override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
            val season = seasons[position]
            val (title, poster) = when (val b = holder.binding) {
                is TvShowItemBinding -> b.title to b.poster
                else -> (b as TvShowItemMobileBinding).let { it.tvTvShowTitle to it.ivTvShowPoster }
            }
            // A season without a title falls back to a string formatted with its number.
            title.text = season.title ?: title.context.getString(R.string.details_season, season.number)
            // A season without a poster shows the tv show's poster; Glide ties the load to the
            // image view.
            val url = season.poster ?: tvShow.poster
            com.bumptech.glide.Glide.with(poster).load(url).into(poster)
            // Made focusable so a remote can select the season.
            holder.binding.root.isFocusable = true
            holder.binding.root.setOnClickListener { it.findNavController().navigate(R.id.season, seasonArgs(season)) }
        }

        /**
         * The season screen's arguments: the show's id, title, poster and banner, plus the
         * season's id, number and title.
         */
        private fun seasonArgs(season: Season) = Bundle().apply {
            putString("tvShowId", tvShow.id)
            putString("tvShowTitle", tvShow.title)
            putString("tvShowPoster", tvShow.poster)
            putString("tvShowBanner", tvShow.banner)
            putString("seasonId", season.id)
            putInt("seasonNumber", season.number)
            putString("seasonTitle", season.title)
        }
    }

    /**
     * These values are both row kinds and view types; submitData lists rows in the order HEADER,
     * SEASONS, CAST, RECOMMENDATIONS.
     */
    companion object {
        private const val HEADER = 0
        private const val SEASONS = 1
        private const val CAST = 2
        private const val RECOMMENDATIONS = 3
    }
}
