package season

import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.TvShow

/** The season screen's state; one family with the episodes states of app.season. */
typealias SeasonState = app.season.EpisodesState

typealias AppConstants = app.season.AppConstants

/** The stored episodes of the season, with the stored show and season. */
data class StateLoaded(
    val tvShow: TvShow?,
    val season: Season?,
    val episodes: List<Episode>,
) : app.season.EpisodesState()
