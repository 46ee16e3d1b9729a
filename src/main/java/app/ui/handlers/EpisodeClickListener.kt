/*
 * Handles taps on an episode row. If the row's TV show holder is expanded, the tap only collapses
 * it. Otherwise the tap builds an episode video descriptor from the holder's show and the row's
 * episode and season. It then navigates to the player destination with an id, title, subtitle and
 * that descriptor as arguments.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.DateFormatter

class EpisodeClickListener(
    private val holder: TvShowHolder,
    private val view: TextView,
    private val episode: Episode?,
    private val season: Season?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Episode is dereferenced only in the other branch, so a collapse works even when the
        // listener holds no episode.
        if (holder.isExpanded)
            holder.collapse(view.findNavController())
        else {
            // Throws NullPointerException if the listener was built with a null episode and the
            // holder is collapsed.
            val localEpisode = episode!!
            // The show's release date is passed as yyyy-MM-dd text, or as null when the show has
            // none.
            val showVideoType = Video.Type.Episode.TvShow(
                holder.tvShow.id,
                holder.tvShow.title,
                holder.tvShow.poster,
                holder.tvShow.banner,
                holder.tvShow.released?.let { c ->
                    DateFormatter.format(
                        "yyyy-MM-dd", c
                    )
                },
                holder.tvShow.imdbId
            )
            val localSeason = season
            // A missing season falls back to number 1 and an empty title.
            val videoType = Video.Type.Episode(
                localEpisode.id,
                localEpisode.number,
                localEpisode.title,
                localEpisode.poster,
                localEpisode.overview,
                showVideoType,
                Video.Type.Episode.Season(
                    localSeason?.number ?: 1,
                    localSeason?.title ?: ""
                )
            )
            val navigationController = view.findNavController()
            val args = Bundle()
            args.putString("id", localEpisode.id)
            args.putString("title", holder.tvShow.title)
            val videoType_ = videoType
            // Example: season 2, episode 5 titled Pilot gives "S2 E5  •  Pilot", with two spaces
            // on each side of the bullet.
            args.putString(
                "subtitle",
                "S" + videoType_.season.number + " E" + videoType_.number + "  •  " + videoType_.title
            )
            // The descriptor travels as a Serializable argument, so the player reads it back under
            // the "videoType" key.
            args.putSerializable("videoType", videoType)
            navigationController.navigate(bitsapk.quavedex.mymedia.R.id.player, args, null)
        }
    }
}
