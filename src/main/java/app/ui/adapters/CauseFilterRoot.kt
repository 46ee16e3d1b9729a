package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemProfileBinding

/** ProfileAdapter's holder of one profile tile. */
class CauseFilterRoot(val binding: ItemProfileBinding) : RecyclerView.ViewHolder(binding.root)
