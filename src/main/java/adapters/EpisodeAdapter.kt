package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.EpisodeLongClickListener
import app.ui.handlers.EpisodeViewHolder
import app.ui.binding.ItemEpisodeMobileBinding
import app.ui.handlers.EpisodeClickListener
import app.ui.handlers.TvShowHolder
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.TvShow

/** The mobile season screen's episode list; a tap on an episode opens the player on it ([EpisodeClickListener]). */
class EpisodeAdapter : RecyclerView.Adapter<EpisodeViewHolder>() {
    var episodes: List<Episode> = emptyList()
    /** The season's show and the season, which a tap hands on to the player with the episode. */
    var tvShow: TvShow? = null
    var season: Season? = null

    fun submitList(list: List<Episode>) {
        episodes = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        EpisodeViewHolder(ItemEpisodeMobileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        val binding = holder.binding as ItemEpisodeMobileBinding
        holder.episode = episode
        holder.loadPoster(binding.episodePoster, true)
        binding.root.setOnLongClickListener(EpisodeLongClickListener(binding.rootView, holder, 0))
        bindEpisode(episode, binding.episodeInfo, binding.episodeTitle, binding.episodeOverview)
        // The card as its show's card: the show a tap hands on to the player with the episode and the season.
        val show = TvShowHolder(binding).also { card -> tvShow?.let { card.tvShow = it } }
        binding.root.setOnClickListener(EpisodeClickListener(show, binding.episodeTitle, episode, season, 0))
    }
}

/** "Episode 3" above the title (or the number again when there is none) and the overview. */
internal fun bindEpisode(episode: Episode, info: TextView, title: TextView, overview: TextView) {
    info.text = info.context.getString(R.string.episode_number, episode.number)
    title.text = episode.title ?: info.text
    overview.text = episode.overview.orEmpty()
    overview.visibility = if (episode.overview.isNullOrBlank()) View.GONE else View.VISIBLE
}
