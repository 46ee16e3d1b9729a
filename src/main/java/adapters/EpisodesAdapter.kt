package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemEpisodeTvBinding
import com.quavedex.flix.models.Episode

/** The TV season screen's episode grid; a click (or OK) on an episode calls [onEpisodeClick]. */
class EpisodesAdapter : RecyclerView.Adapter<EpisodesAdapter.Holder>() {
    var onEpisodeClick: (Episode) -> Unit = {}
    var episodes: List<Episode> = emptyList()

    fun submitList(list: List<Episode>) {
        episodes = list
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemEpisodeTvBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemEpisodeTvBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val episode = episodes[position]
        bindEpisode(episode, holder.binding.episodeInfo, holder.binding.episodeTitle, holder.binding.episodeOverview)
        holder.binding.root.isFocusable = true
        holder.binding.root.setOnClickListener { onEpisodeClick(episode) }
    }
}
