package app.ui.adapters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemFilterChipBinding
import app.ui.binding.SourceItemBinding

/** One row of [ServerAdapter]. */
internal class ServerViewHolder(val binding: SourceItemBinding) : RecyclerView.ViewHolder(binding.root)

/** One chip of [FilterChipAdapter]. */
internal class ChipViewHolder(val binding: ItemFilterChipBinding) : RecyclerView.ViewHolder(binding.root)

/** The chip's text view (the layout's root). */
internal val ItemFilterChipBinding.tvChip: TextView get() = label
