/*
 * Each emission goes through an unchecked cast of both the stored target and the value, chosen by
 * [kind], and is then passed to that screen's render or refresh method. The collector keeps no
 * state of its own. The target it holds must match its kind, or the first emission throws
 * ClassCastException. Because emit returns only after the render call finishes, a slow render
 * holds up the flow's next value.
 */
package app.support

import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.fragments.ScreenState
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
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.People
import com.quavedex.flix.models.Show
import com.quavedex.flix.providers.Provider
import kotlinx.coroutines.flow.FlowCollector
import season.SeasonState

/**
 * Hands each state that a screen's view model emits to the screen's render code; [kind] picks the screen (as
 * AppScopedSuspendTask builds them): 0 the phone main screen (update results), 3/4 genre, 5 the genre view model
 * (a provider refresh reloads it), 6/7 movie, 8/9 people, 11/12 providers, 13/14 search, 15 the phone season
 * screen, 16/17 tv show; phone first, then TV.
 */
class ObserverCollector(private val target: Any, private val kind: Int) : FlowCollector<Any?> {
    /**
     * Casts to generic types such as ScreenState<Genre> check only the outer class at runtime, so
     * a wrong element type passes here and fails later inside the render code.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // The when has no else branch, so any kind not listed, including 1, 2 and 10, drops the
        // value without an error.
        when (kind) {
            0 -> (target as MainMobileActivity).updatePrompt.show(value as UpdateResult)
            3 -> (target as GenreMobileFragment).render(value as ScreenState<Genre>)
            4 -> (target as GenreTvFragment).render(value as ScreenState<Genre>)
            // The emitted value is ignored; each emission only starts a fresh genre load on the
            // view model.
            5 -> (target as GenreViewModel).getGenre()
            6 -> (target as MovieMobileFragment).render(value as List<Any?>)
            7 -> (target as MovieTvFragment).render(value as List<Any?>)
            8 -> (target as PeopleMobileFragment).render(value as ScreenState<People>)
            9 -> (target as PeopleTvFragment).render(value as ScreenState<People>)
            11 -> (target as ProvidersMobileFragment).render(value as ScreenState<List<Pair<Provider, String?>>>)
            12 -> (target as ProvidersTvFragment).render(value as ScreenState<List<Pair<Provider, String?>>>)
            13 -> (target as SearchMobileFragment).render(value as ScreenState<List<Show>>)
            14 -> (target as SearchTvFragment).render(value as ScreenState<List<Show>>)
            15 -> (target as SeasonMobileFragment).render(value as SeasonState)
            16 -> (target as TvShowMobileFragment).render(value as List<Any?>)
            17 -> (target as TvShowTvFragment).render(value as List<Any?>)
        }
    }
}
