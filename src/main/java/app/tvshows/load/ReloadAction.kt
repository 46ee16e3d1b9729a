package app.tvshows.load

import com.quavedex.flix.fragments.tv_shows.TvShowsViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Each refresh (another provider, a parental change) loads the grid again from page 1, its cached pages dropped. */
class ReloadAction(val viewModel: TvShowsViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        synchronized(viewModel.pageCache) { viewModel.pageCache.clear() }
        viewModel.reload()
    }
}
