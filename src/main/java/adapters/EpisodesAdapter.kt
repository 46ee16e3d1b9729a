/*
 * Shows a season's episodes as TV grid cards and passes the clicked episode to onEpisodeClick.
 * submitList swaps in a whole new list and rebinds every card without a diff. Each bind fills the
 * holder's episode, poster, long-press handler and text, then makes the card focusable.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.EpisodeLongClickListener
import app.ui.handlers.EpisodeViewHolder
import app.ui.binding.ItemEpisodeTvBinding
import com.quavedex.flix.models.Episode

/** The TV season screen's episode grid; a click (or OK) on an episode calls [onEpisodeClick]. */
class EpisodesAdapter : RecyclerView.Adapter<EpisodeViewHolder>() {
    /**
     * The click lambda reads this property when the click happens, so a callback set after binding
     * still takes effect.
     */
    var onEpisodeClick: (Episode) -> Unit = {}
    var episodes: List<Episode> = emptyList()

    fun submitList(list: List<Episode>) {
        episodes = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        EpisodeViewHolder(ItemEpisodeTvBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        val binding = holder.binding as ItemEpisodeTvBinding
        holder.episode = episode
        holder.loadPoster(binding.episodePoster, true)
        binding.root.setOnLongClickListener(EpisodeLongClickListener(binding.rootView, holder, 2))
        bindEpisode(episode, binding.episodeInfo, binding.episodeTitle, binding.episodeOverview)
        // Without focus, a D-pad could not reach the card, so OK could not fire its click.
        binding.root.isFocusable = true
        binding.root.setOnClickListener { onEpisodeClick(episode) }
    }
}
