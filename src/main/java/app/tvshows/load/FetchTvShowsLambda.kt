/*
 * Runs one of two jobs chosen by variant. With 0, it hands refresh updates to ReloadAction for as
 * long as that flow runs. Any other value loads page 1 of TV shows into genresState. A cached page
 * is emitted at once. Otherwise LoadingState comes before the fetch, and page is set to 1 only
 * after a success.
 */
package app.tvshows.load

import android.util.Log
import com.quavedex.flix.fragments.tv_shows.TvShowsViewModel
import com.quavedex.flix.utils.ProviderRefresher
import kotlinx.coroutines.CancellationException

class FetchTvShowsLambda(val viewModel: TvShowsViewModel, val variant: Int) {

    suspend operator fun invoke() {
        if (variant == 0) {
            ProviderRefresher.updates.collect(ReloadAction(viewModel))
        } else { val flow = viewModel.genresState
            val unsuspended = viewModel.getCachedTvShows(1)
        if (unsuspended != null) {
            viewModel.page = 1
            flow.emit(SuccessLoading(unsuspended, true))
        } else {
              flow.emit(LoadingState)
                try {
                    val result = viewModel.fetchTvShows(1)
                    viewModel.page = 1
                    flow.emit(SuccessLoading(result, true))
                } catch (e: CancellationException) {
                    throw e
                } catch (throwable: Exception) {
                    Log.e("TvShowsViewModel", "getTvShows: ", throwable)
                    flow.emit(FailedLoading(throwable))
                }
            }
        }
    }
}
