/*
 * Shows a fixed list of episodes, each row built from an inflated item binding. The row at
 * currentIndex gets a visible current label and an orange title. Tapping any row passes that row's
 * episode to the FallbackAction callback.
 */
package app.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemPlayerEpisodeBinding
import callbacks.FallbackAction
import com.quavedex.flix.models.Video

/** Episode list that highlights the current episode. */
class EpisodeAdapter(
    private val episodes: List<Video.Type.Episode>,
    private val currentIndex: Int,
    private val onEpisodeClick: FallbackAction
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemPlayerEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EpisodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as EpisodeViewHolder
        val ep = episodes[position]
        // A season number of 0 or below drops the season prefix: season 2, episode 5 gives "S2
        // E5", while season 0, episode 5 gives "E5".
        h.binding.indexText.text = if (ep.season.number > 0) "S" + ep.season.number + " E" + ep.number else "E" + ep.number
        h.binding.titleText.text = if (!ep.title.isNullOrBlank()) ep.title else "Episode " + ep.number
        // currentIndex is fixed at construction, so an index outside the list marks no row.
        val current = position == currentIndex
        h.binding.currentText.visibility = if (current) View.VISIBLE else View.GONE
        h.binding.titleText.setTextColor(Color.parseColor(if (current) "#F6921E" else "#FFFFFF"))
        h.binding.rootLayout.setOnClickListener { onEpisodeClick.invoke(ep) }
    }
}
