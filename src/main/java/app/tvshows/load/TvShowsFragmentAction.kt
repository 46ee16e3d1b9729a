package app.tvshows.load

import com.quavedex.flix.fragments.tv_shows.TvShowsViewModel

/** Loads the tv-show grid's first page again (after the cache was cleared). */
class TvShowsFragmentAction(val viewModel: TvShowsViewModel) : () -> Any? {
    override fun invoke(): Any? = viewModel.reload()
}
