/*
 * Adapts one flat list of mixed items to rows. A Category becomes a row holder whose inner list or
 * pager gets a nested ShowAdapter for the category's own items. A Movie or TvShow becomes a card
 * whose layout is picked from the tv, grid and swiper flags. Row holders are ShowViewHolder,
 * tv-show cards ActionController, and every other item a MovieHolder; onBindViewHolder dispatches
 * on the holder's class and casts the item to match. Carousel rows keep a main-thread Handler that
 * turns the pager on a timer, restarted on each page change and on attach and cleared on detach.
 */
package app.ui.handlers

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.regex.MyListIconAction
import app.ui.binding.CarouselBinding
import app.ui.binding.CategoryItemTvBinding
import app.ui.binding.CategorySwiperTvBinding
import app.ui.binding.HomeBannerBinding
import app.ui.binding.MovieGridItemBinding
import app.ui.binding.MovieGridTvBinding
import app.ui.binding.MovieItemMobileBinding
import app.ui.binding.MovieItemTvBinding
import app.ui.binding.TvShowItemBinding
import app.ui.binding.TvShowItemMobileBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.IconUpdateBlock
import com.quavedex.flix.utils.WatchlistStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

/**
 * The screens' list adapter: a [Category] is a titled row of cards (the header row, named "", a
 * carousel that turns its pages by itself), a [Movie] or [TvShow] a card (a grid card when [grid], a
 * carousel page when [swiper]). A card opens its details once its provider is the current one, a long
 * press shows its options; on TV the home's backdrop follows the focused card.
 */
class ShowAdapter(private val tv: Boolean, private val grid: Boolean = false, private val swiper: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by position in getItemViewType and onBindViewHolder; only submitList replaces it.
     */
    var items: List<Any> = emptyList()
        private set

    /**
     * Swaps the whole list and redraws every row with no diffing. A nested row adapter is fed this
     * way each time its category is bound.
     */
    fun submitList(list: List<Any>) {
        items = list
        notifyDataSetChanged()
    }

    /** Detaches the adapter from [list], whose view is going away. */
    fun release(list: RecyclerView) {
        list.adapter = null
    }

    override fun getItemCount() = items.size

    /**
     * Anything that is neither a Category nor a TvShow is typed as a movie, and onBindViewHolder
     * later casts it to Movie.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is Category -> if (item.name.isEmpty()) TYPE_CAROUSEL else TYPE_CATEGORY
        is TvShow -> TYPE_TV_SHOW
        else -> TYPE_MOVIE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Row types return their holder straight from this when; only the card types fall through
        // and get a holder chosen by view type below.
        val card: ViewBinding = when {
            viewType == TYPE_CAROUSEL -> return ShowViewHolder(CarouselBinding.inflate(inflater, parent, false))
            viewType == TYPE_CATEGORY -> return ShowViewHolder(
                if (tv) CategoryItemTvBinding.inflate(inflater, parent, false) else HomeBannerBinding.inflate(inflater, parent, false))
            // A page fills the carousel.
            swiper -> CategorySwiperTvBinding.inflate(inflater, parent, false)
                .also { it.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
            // The swiper branch is checked first, so inside a carousel a tv show also gets the
            // page layout; its holder is still an ActionController, because the holder is picked
            // by view type.
            viewType == TYPE_TV_SHOW -> if (tv) TvShowItemBinding.inflate(inflater, parent, false) else TvShowItemMobileBinding.inflate(inflater, parent, false)
            // Order matters: tv with grid must be tested before plain tv, or TV grids would get
            // the row card.
            tv && grid -> MovieGridTvBinding.inflate(inflater, parent, false)
            tv -> MovieItemTvBinding.inflate(inflater, parent, false)
            grid -> MovieGridItemBinding.inflate(inflater, parent, false)
            else -> MovieItemMobileBinding.inflate(inflater, parent, false)
        }
        // The holder's class, not the binding, decides which bind method runs, so every
        // TYPE_TV_SHOW item must get an ActionController.
        return if (viewType == TYPE_TV_SHOW) ActionController(card) else MovieHolder(card)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShowViewHolder -> bindRow(holder, items[position] as Category)
            is MovieHolder -> bindMovie(holder, items[position] as Movie, tv)
            is ActionController -> bindTvShow(holder, items[position] as TvShow, tv)
        }
    }

    /** A carousel off screen stops turning (it would turn unseen, then jump by the pages it turned); back, it turns on. */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ShowViewHolder)?.handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Restarts the timer when a carousel comes back on screen. turnLater does nothing while the
     * holder has no handler yet.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        ((holder as? ShowViewHolder)?.binding as? CarouselBinding)?.let { turnLater(holder, it) }
    }

    /**
     * The nested adapter is built on a holder's first bind only; on rebinds it is reused and only
     * its list changes.
     */
    private fun bindRow(holder: ShowViewHolder, category: Category) {
        holder.category = category
        // The nested adapter inherits tv but not grid. Its swiper flag follows the holder's
        // binding, so a carousel's items bind as pages through bindPage.
        val row = holder.adapter ?: ShowAdapter(tv, swiper = holder.binding is CarouselBinding).also { row ->
            holder.adapter = row
            // Non-carousel rows must expose their list through recyclerViewOrNull; a null there
            // throws.
            when (val b = holder.binding) {
                is CarouselBinding -> b.viewPager.adapter = row
                else -> holder.recyclerViewOrNull!!.adapter = row
            }
        }
        row.submitList(category.list)
        when (val b = holder.binding) {
            is CategoryItemTvBinding -> b.tvCategoryTitle.text = category.name
            is HomeBannerBinding -> b.tvCategoryTitle.text = category.name
            is CarouselBinding -> {
                // The handler and the page callback are installed once per holder. A recycled
                // holder reuses them, so the callback is not registered twice.
                if (holder.handler == null) {
                    holder.handler = Handler(Looper.getMainLooper())
                    b.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        // Every page change, whether made by the timer or by the user, restarts
                        // the countdown from the full delay.
                        override fun onPageSelected(position: Int) = turnLater(holder, b)
                    })
                }
                turnLater(holder, b)
            }
        }
    }

    /** The carousel turns to its next page [CAROUSEL_DELAY] ms after a page shows (up to its last page). */
    private fun turnLater(holder: ShowViewHolder, b: CarouselBinding) {
        // Clearing pending posts first keeps at most one scheduled turn per carousel.
        holder.handler?.run {
            removeCallbacksAndMessages(null)
            postDelayed(ViewPagerAutoScroller(b, 0), CAROUSEL_DELAY)
        }
    }

    companion object {
        private const val TYPE_CAROUSEL = 0
        private const val TYPE_CATEGORY = 1
        private const val TYPE_MOVIE = 2
        private const val TYPE_TV_SHOW = 3
        /**
         * In milliseconds: five seconds between a page showing and the next turn.
         */
        const val CAROUSEL_DELAY = 5_000L

        /**
         * Reads the year in the device's default time zone; a null date gives an empty string
         * rather than null.
         */
        internal fun yearOf(date: Date?) = date?.let { Calendar.getInstance().apply { time = it }.get(Calendar.YEAR).toString() }.orEmpty()

        /** A movie card ([tv] for the TV's): title, year, poster, the library's watch state; click, long press, focus. */
        internal fun bindMovie(holder: MovieHolder, movie: Movie, tv: Boolean) {
            holder.movie = movie
            // A carousel page returns early into bindPage, so none of the card steps below run for
            // it. Any binding not listed is cast to MovieGridTvBinding.
            val (title, poster, year, progress) = when (val b = holder.binding) {
                is CategorySwiperTvBinding -> return bindPage(holder, b, movie, tv)
                is MovieItemMobileBinding -> Card(b.tvMovieTitle, b.ivMoviePoster, b.tvMovieReleasedYear, b.pbMovieProgress)
                is MovieItemTvBinding -> Card(b.tvMovieTitle, b.ivMoviePoster, b.tvMovieReleasedYear, b.pbMovieProgress)
                is MovieGridItemBinding -> Card(b.title, b.poster, b.releasedYear, b.progress)
                else -> (b as MovieGridTvBinding).let { Card(it.tvMovieTitle, it.ivMoviePoster, it.tvMovieReleasedYear, it.pbMovieProgress) }
            }
            title.text = movie.title
            year.text = yearOf(movie.released)
            // Passing the poster view twice makes ImageLoadCallback skip the banner load. Mode 1
            // is used on TV, 0 on the phone.
            ImageLoadCallback(poster, poster, if (tv) 1 else 0).invoke(movie)
            // Watched: a full bar; started: how far.
            val history = movie.watchHistory
            progress.visibility = if (movie.isWatched || history != null) View.VISIBLE else View.GONE
            progress.max = 100
            // Percent watched, with the duration floored at 1 so a zero duration cannot divide by
            // zero. For example, 1,800,000 of 5,400,000 ms gives 33, since the integer division
            // truncates. A watched movie shows 100 whatever its history.
            progress.progress = if (movie.isWatched) 100 else history?.let { (100 * it.lastPlaybackPositionMillis / it.durationMillis.coerceAtLeast(1)).toInt() } ?: 0
            val layout = holder.binding.root as ConstraintLayout
            layout.setOnClickListener(MovieClickListener(1, title, holder))
            layout.setOnLongClickListener(MovieLongClickListener(if (tv) 1 else 0, layout, holder))
            if (tv) {
                layout.isFocusable = true
                layout.onFocusChangeListener = FocusChangeListener(layout, holder, 2)
            }
        }

        /** A tv-show card ([tv] for the TV's): title, poster; click, long press, focus. */
        internal fun bindTvShow(holder: ActionController, show: TvShow, tv: Boolean) {
            holder.tvShow = show
            val (title, poster, progress) = when (val b = holder.binding) {
                is CategorySwiperTvBinding -> return bindPage(holder, b, show, tv)
                is TvShowItemBinding -> Triple(b.title, b.poster, b.progress)
                else -> (b as TvShowItemMobileBinding).let { Triple(it.tvTvShowTitle, it.ivTvShowPoster, it.pbTvShowProgress) }
            }
            title.text = show.title
            // Tv-show cards never show progress, and the bar is hidden on every bind.
            progress.visibility = View.GONE
            // Modes 3 and 2 are the tv-show forms for TV and for the phone.
            ImageLoadCallback(poster, poster, if (tv) 3 else 2).invoke(show)
            val layout = holder.layout
            layout.setOnClickListener(LayoutActionListener(holder, layout, 0))
            layout.setOnLongClickListener(if (tv) MixedLongClickListener(layout, holder, 0) else TvShowLongClickListener(holder, 0))
            if (tv) {
                layout.isFocusable = true
                layout.onFocusChangeListener = FocusChangeListener(layout, holder, 4)
            }
        }

        /** A carousel page: the item's poster, title, year, rating and overview; watch now, trailer, My List (a tv show's). */
        private fun bindPage(holder: RecyclerView.ViewHolder, b: CategorySwiperTvBinding, show: Show, tv: Boolean) {
            // The item must be a Movie or a TvShow; every field below reads whichever of the two
            // is set, and tvShow!! throws otherwise.
            val movie = show as? Movie
            val tvShow = show as? TvShow
            b.tvCategoryTitle.visibility = View.GONE
            b.tvSwiperTitle.text = movie?.title ?: tvShow!!.title
            b.tvSwiperOverview.text = (movie?.overview ?: tvShow?.overview).orEmpty()
            b.tvSwiperReleased.text = yearOf(movie?.released ?: tvShow?.released)
            // One decimal in the default locale, so a rating of 7.26 shows as 7.3 or 7,3 depending
            // on the locale. No rating leaves the text empty.
            b.tvSwiperRating.text = (movie?.rating ?: tvShow?.rating)?.let { String.format("%.1f", it) }.orEmpty()
            // Mode follows item type and device: 0 or 1 for a movie, 2 or 3 for a tv show, the odd
            // modes on TV.
            ImageLoadCallback(b.ivSwiperLogo, b.ivSwiperLogo, if (movie != null) { if (tv) 1 else 0 } else { if (tv) 3 else 2 }).invoke(show)
            b.root.setOnClickListener(ShowClickListener(show, b.tvSwiperTitle, 0))
            b.btnWatchNow.setText(R.string.details_watch_now)
            b.btnTrailer.setText(R.string.details_trailer)
            val trailer = movie?.trailer ?: tvShow?.trailer
            // A blank trailer hides the button, so the tv-show listener's trailer!! runs only on a
            // non-blank trailer.
            b.btnTrailer.visibility = if (trailer.isNullOrBlank()) View.GONE else View.VISIBLE
            // Each branch below builds this for its holder type; it updates the My List button for
            // this item.
            val myList: () -> Any?
            if (holder is MovieHolder) {
                b.btnWatchNow.setOnClickListener(PlaybackSetupListener(0, b.rootView, holder))
                b.btnTrailer.setOnClickListener(ExternalPlayerListener(trailer, holder, if (tv) 1 else 0))
                myList = {
                    b.btnMyList.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO,
                        block = IconUpdateBlock(b.btnMyList.context, show, MyListIconSetter(b.btnMyList, 0), null, 1))
                }
            } else {
                val controller = holder as ActionController
                b.btnWatchNow.setOnClickListener(LayoutActionListener(controller, b.rootView, 1))
                b.btnTrailer.setOnClickListener { controller.playWith(trailer!!, "TvShowSwiper") }
                myList = MyListIconAction(b.btnMyList, controller)
            }
            b.btnMyList.setText(R.string.home_my_list)
            // D-pad reaches the page's buttons.
            if (tv) listOf(b.btnWatchNow, b.btnTrailer, b.btnMyList).forEach { it.isFocusable = true }
            // The watchlist toggle runs before myList, so the button is updated after the change.
            b.btnMyList.setOnClickListener { WatchlistStore.toggleWatchlist(movie?.id ?: tvShow!!.id); myList() }
            // Once the page is on screen (its view's lifecycle owner is found then).
            b.btnMyList.post { myList() }
        }

        /**
         * Gathers the four views of a movie card so each card binding maps to one shape. bindMovie
         * destructures it in declaration order: title, poster, year, progress.
         */
        private data class Card(val title: TextView, val poster: android.widget.ImageView, val year: TextView, val progress: ProgressBar)
    }
}
