package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import k2.a_2

/** Holder wrapping a binding and showing its root view. */
internal class BindingViewHolder(val binding: a_2) : RecyclerView.ViewHolder(binding.root)
