package app.tvshow

import com.quavedex.flix.fragments.tv_show.TvShowViewModel

/** Loads the tv-show screen's show again (after its cache was cleared). */
class TvShowFragmentAction(val viewModel: TvShowViewModel) : () -> Any? {
    override fun invoke(): Any? = viewModel.loadTvShow()
}
