package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Holder wrapping a binding and showing its root view. */
internal class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
