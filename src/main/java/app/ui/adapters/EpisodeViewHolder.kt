package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemPlayerEpisodeBinding

/** A row of the player's episodes panel. */
class EpisodeViewHolder(val binding: ItemPlayerEpisodeBinding) : RecyclerView.ViewHolder(binding.root)
