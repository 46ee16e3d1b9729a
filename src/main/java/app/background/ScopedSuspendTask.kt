package app.background

import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.j
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.mediaserver.MediaItemMapper
import app.mediaserver.MediaServerItem
import app.support.MainTvStateCollector
import app.support.ObserverCollector
import app.ui.adapters.MediaItem2
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.config.BrandingRepository
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.fragments.genre.GenreMobileFragment
import com.quavedex.flix.fragments.genre.GenreTvFragment
import com.quavedex.flix.fragments.genre.GenreViewModel
import com.quavedex.flix.fragments.movie.MovieMobileFragment
import com.quavedex.flix.fragments.movie.MovieTvFragment
import com.quavedex.flix.fragments.people.PeopleMobileFragment
import com.quavedex.flix.fragments.people.PeopleTvFragment
import com.quavedex.flix.fragments.providers.ProvidersMobileFragment
import com.quavedex.flix.fragments.providers.ProvidersTvFragment
import com.quavedex.flix.fragments.search.SearchMobileFragment
import com.quavedex.flix.fragments.search.SearchTvFragment
import com.quavedex.flix.fragments.season.SeasonMobileFragment
import com.quavedex.flix.fragments.tv_show.TvShowMobileFragment
import com.quavedex.flix.fragments.tv_show.TvShowTvFragment
import com.quavedex.flix.utils.ParentalFilter
import com.quavedex.flix.utils.PlayerGestureController
import com.quavedex.flix.utils.ProviderRefresher
import g8.r_2
import h8.t_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import q1.i_2
import q1.k0_2

/** Suspend block shared by several screens and workers; [kind] selects which body runs against [target]. */
class ScopedSuspendTask(private val target: Any, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    /**
     * The kind value must match the runtime type of target, or the cast in that branch throws
     * ClassCastException. Any kind outside 0..22 falls to the worker branch. Most branches return
     * Unit; kind 3 returns a Boolean and kind 22 returns a list.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val activity = target as LoginActivity
                val branding = BrandingRepository.fetch()
                // The fetch suspends, so the activity may have started finishing or been destroyed
                // by the time it returns. A null result leaves the current branding unchanged.
                if (branding != null && !activity.isFinishing && !activity.isDestroyed) {
                    activity.applyBranding(branding)
                }
                Unit
            }
            1 -> {
                val activity = target as MainMobileActivity
                // Collection runs only while the lifecycle is at least STARTED and restarts on
                // each return to that state. This call returns only once the lifecycle is
                // destroyed or the flow completes.
                activity.viewModel.uiState
                    .flowWithLifecycle(activity.lifecycle)
                    .collect(ObserverCollector(activity, 0))
                Unit
            }
            2 -> {
                val activity = target as MainTvActivity
                activity.viewModel.uiState
                    .flowWithLifecycle(activity.lifecycle)
                    .collect(MainTvStateCollector(activity))
                Unit
            }
            3 -> ParentalFilter.resolve(target as MediaItem2) != null
            4 -> {
                val controller = target as PlayerGestureController
                // If the coroutine is cancelled during this delay, the overlays keep their current
                // visibility.
                delay(1000L)
                controller.primaryOverlay.visibility = View.GONE
                controller.secondaryOverlay.visibility = View.GONE
                Unit
            }
            5 -> {
                (target as r_2).a(t_2.g)
                Unit
            }
            6 -> {
                val fragment = target as GenreMobileFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 3))
                Unit
            }
            7 -> {
                val fragment = target as GenreTvFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 4))
                Unit
            }
            8 -> {
                // Nothing here ties collection to a lifecycle, so it runs until the calling scope
                // is cancelled.
                ProviderRefresher.updates.collect(ObserverCollector(target as GenreViewModel, 5))
                Unit
            }
            9 -> {
                val fragment = target as MovieMobileFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 6))
                Unit
            }
            10 -> {
                val fragment = target as MovieTvFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 7))
                Unit
            }
            11 -> {
                val fragment = target as PeopleMobileFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 8))
                Unit
            }
            12 -> {
                val fragment = target as PeopleTvFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 9))
                Unit
            }
            13 -> {
                (target as i_2).a()
                Unit
            }
            14 -> {
                (target as k0_2).f()
                Unit
            }
            15 -> {
                val fragment = target as ProvidersMobileFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 11))
                Unit
            }
            16 -> {
                val fragment = target as ProvidersTvFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 12))
                Unit
            }
            17 -> {
                val fragment = target as SearchMobileFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 13))
                Unit
            }
            18 -> {
                val fragment = target as SearchTvFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 14))
                Unit
            }
            19 -> {
                val fragment = target as SeasonMobileFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 15))
                Unit
            }
            20 -> {
                val fragment = target as TvShowMobileFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 16))
                Unit
            }
            21 -> {
                val fragment = target as TvShowTvFragment
                fragment.viewModel.uiState
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 17))
                Unit
            }
            22 -> {
                val query = target as String
                // A blank query, such as "   ", returns an empty list without reading the config
                // or contacting any server.
                if (query.isBlank()) return emptyList<Any?>()
                // A missing cached config counts the same as having no servers.
                val mediaServers = RemoteConfigStore.cached()?.mediaServers ?: emptyList()
                if (mediaServers.isEmpty()) return emptyList<Any?>()
                // Queries every configured media server and gathers the per-server result lists.
                @Suppress("UNCHECKED_CAST")
                val results = coroutineScope(
                    j(mediaServers, query, null, 25) as suspend CoroutineScope.() -> Iterable<Iterable<MediaServerItem>>
                )
                // The per-server lists are concatenated in server order, then mapped. For example,
                // servers returning 3 and 2 items give 5 mapped items. Duplicates across servers
                // are kept.
                results.flatten().map { MediaItemMapper.map(it) }
            }
            else -> ConstraintTrackingWorker.e(target as ConstraintTrackingWorker)
        }
    }
}
