/*
 * Runs one of several coroutine bodies on target, chosen by kind, and is started with a scope as a
 * suspend lambda. Most branches cast target to a screen or a view model and collect one of its
 * flows into an ObserverCollector. They wrap the flow in flowWithLifecycle, so collection pauses
 * below STARTED and resumes afterwards, and they suspend until the flow completes or the scope is
 * cancelled. The other branches apply sign-in branding after a fetch, report a parental check,
 * hide the player's gesture panels after a second, or gather media-server search hits. Every
 * branch except kind 3 casts target, so kind and target must agree.
 */
package app.background

import android.view.View
import androidx.lifecycle.flowWithLifecycle
import app.mediaserver.AllServersSearch
import app.mediaserver.MediaItemMapper
import app.mediaserver.MediaServerItem
import app.support.MainTvStateCollector
import app.support.ObserverCollector
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.config.BrandingStore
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * The app's kinds of [ScopedSuspendTask] (moved here from it; its kinds 5, 13, 14 and its other kinds are library
 * bodies): 0 the sign-in screen's branding, 1/2 the main screens' update state, 3 the parental verdict of an item,
 * 4 the player's gesture panels hidden after 1 s, 6-21 the screens collecting their view model's state, 8 the genre
 * view model reloading on a provider refresh, 22 the media servers' hits for a search.
 */
class AppScopedSuspendTask(private val target: Any, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    /**
     * The kind value must match the runtime type of target, or the cast in that branch throws
     * ClassCastException. Any kind other than those above runs the media-server search. Most branches
     * return Unit; kind 3 returns a Boolean and kind 22 returns a list.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Every branch yields a value, so the when itself is the result; a collecting branch
        // reaches its Unit only once collect returns.
        return when (kind) {
            0 -> {
                val activity = target as LoginActivity
                // The fetch runs before any check, so a screen closed in the meantime still waits
                // for it; only the apply step is skipped.
                val branding = BrandingStore.load(activity)
                // The fetch suspends, so the activity may have started finishing or been destroyed
                // by the time it returns. A failed fetch gives the stored branding.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.applyBranding(branding)
                }
                Unit
            }
            1 -> {
                val activity = target as MainMobileActivity
                // Events are not handled while the screen is below STARTED; ObserverCollector kind
                // 0 handles each event for the mobile main screen.
                activity.viewModel.events
                    .flowWithLifecycle(activity.lifecycle)
                    .collect(ObserverCollector(activity, 0))
                Unit
            }
            2 -> {
                // The TV main screen uses its own collector class rather than an ObserverCollector
                // kind.
                val activity = target as MainTvActivity
                activity.viewModel.events
                    .flowWithLifecycle(activity.lifecycle)
                    .collect(MainTvStateCollector(activity))
                Unit
            }
            // The Boolean is whether ParentalFilter.isAllowed returned a non-null value; target is
            // passed without a cast.
            3 -> ParentalFilter.isAllowed(target) != null
            4 -> {
                val controller = target as PlayerGestureController
                // If the scope is cancelled during this second, delay throws CancellationException
                // and both panels stay as they are.
                delay(1000L)
                // These view writes run on the scope's dispatcher after the delay, so the scope
                // must be one that runs on the main thread.
                controller.brightnessPanel.visibility = View.GONE
                controller.volumePanel.visibility = View.GONE
                Unit
            }
            6 -> {
                // Each screen branch pairs one fragment type with its own ObserverCollector kind,
                // and that number differs from this task's kind: here kind 6 uses collector 3.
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
                // Unlike the screen branches, this one is not bound to a lifecycle; it collects
                // refresh updates until its scope is cancelled and hands each one to the genre
                // view model through ObserverCollector kind 5.
                ProviderRefresher.updates.collect(ObserverCollector(target as GenreViewModel, 5))
                Unit
            }
            9 -> {
                val fragment = target as MovieMobileFragment
                // The movie screens collect viewModel.movie rather than uiState, and the season
                // and show screens below collect state and tvShow.
                fragment.viewModel.movie
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 6))
                Unit
            }
            10 -> {
                val fragment = target as MovieTvFragment
                fragment.viewModel.movie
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
                fragment.viewModel.state
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 15))
                Unit
            }
            20 -> {
                val fragment = target as TvShowMobileFragment
                fragment.viewModel.tvShow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 16))
                Unit
            }
            21 -> {
                val fragment = target as TvShowTvFragment
                fragment.viewModel.tvShow
                    .flowWithLifecycle(fragment.lifecycle)
                    .collect(ObserverCollector(fragment, 17))
                Unit
            }
            // 22
            else -> {
                // Kinds not handled above, including 5, 13 and 14, end up here, so their target
                // must be a String or this cast throws ClassCastException.
                val query = target as String
                // A blank query returns before any server is contacted; the empty list is returned
                // straight from invoke.
                if (query.isBlank()) return emptyList<Any?>()
                // Only the cached remote config is read, so nothing is searched until a config
                // with media servers has been cached.
                val mediaServers = RemoteConfigStore.cached()?.mediaServers ?: emptyList()
                if (mediaServers.isEmpty()) return emptyList<Any?>()
                // Queries every configured media server and gathers the per-server result lists.
                @Suppress("UNCHECKED_CAST")
                val results = coroutineScope(
                    AllServersSearch(mediaServers, query, null, 25) as suspend CoroutineScope.() -> Iterable<Iterable<MediaServerItem>>
                )
                // The per-server lists are flattened in the order AllServersSearch returns them,
                // without removing duplicates, and each hit is converted by
                // MediaItemMapper.toShow.
                results.flatten().map { MediaItemMapper.toShow(it) }
            }
        }
    }
}
