/*
 * One callback class serves several season-screen events, and kind decides how the single argument
 * is cast and handled. Kind 0 takes a chosen server, remembers its name for the current episode,
 * builds the player subtitle, hands the season's episodes to CommonDataHandler and navigates to
 * the player. Kinds 1 and 2 set the source or quality filter and rebuild the list. Any other kind
 * loads the given episode. An argument of the wrong type throws ClassCastException at the cast.
 */
package app.season

import androidx.navigation.fragment.findNavController
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.season.SeasonTvFragment
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.CommonDataHandler
import com.quavedex.flix.utils.ServerSourceCache

class SeasonTvCallbacks(private val fragment: SeasonTvFragment, private val kind: Int) : Function1<Any, Unit> {
    override fun invoke(p: Any) {
                when (kind) {
                    0 -> {
                        val server = p as Video.Server
                        val e = fragment.currentEpisode
                        // With no current episode, the server pick is ignored and nothing is
                        // cached or opened.
                        if (e != null) {
                            ServerSourceCache.putSource(e.id, server.name)
                            // The provider's episodes carry no show or season: the screen's own fill them in
                            val playable = fragment.toPlayableEpisode(e)
                            val tvShowTitle = playable.tvShow.title
                            // A season number of 0 counts as no season and selects the subtitle
                            // without a season. Example: season 2, episode 5, no title gives the
                            // episode_number string formatted with 5, then player_subtitle_tv_show
                            // with 2, 5 and that string.
                            val season = playable.season.takeIf { it.number != 0 }
                            val fallbackTitle = e.title ?: fragment.getString(R.string.episode_number, e.number)
                            val subtitle = if (season != null) {
                                fragment.getString(
                                    R.string.player_subtitle_tv_show,
                                    season.number,
                                    e.number,
                                    fallbackTitle
                                )
                            } else {
                                fragment.getString(
                                    R.string.player_subtitle_tv_show_episode_only,
                                    e.number,
                                    fallbackTitle
                                )
                            }
                            // The player's episodes panel and previous / next step through this season
                            CommonDataHandler.episodes = fragment.episodesAdapter.episodes.map { fragment.toPlayableEpisode(it) }
                            // The index is found by id in the adapter's list. It is -1 when the
                            // episode is not in that list.
                            CommonDataHandler.currentEpisode = fragment.episodesAdapter.episodes.indexOfFirst { it.id == e.id }
                            // The player gets the episode id, show title, subtitle, playable
                            // episode and server id. The CommonDataHandler fields above are set
                            // before this call.
                            fragment.findNavController().navigate(
                                ActionSeasonToPlayerFactory.create(
                                    e.id, tvShowTitle, subtitle, playable, server.id
                                )
                            )
                        }
                    }
                    1 -> {
                        fragment.sourceFilter = p as String
                        fragment.refreshSourceList()
                    }
                    2 -> {
                        fragment.qualityFilter = p as String
                        fragment.refreshSourceList()
                    }
                    else -> {
                        fragment.loadEpisode(p as Episode)
                        // binding!! throws if the fragment's view binding is null when this runs.
                        fragment.binding!!.rvSources.requestFocus()
                    }
                }
    }
}
