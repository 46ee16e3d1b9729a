/*
 * Episodes state holding the episode list after loading succeeded.
 */
package app.season

import com.quavedex.flix.models.Episode

data class SuccessLoadingEpisodes(val episodes: List<Episode>) : EpisodesState()
