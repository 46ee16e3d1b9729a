package app.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** One fixed row, the header [binding] of a list (the genre's name, the person's details), put before the list's adapter. */
class HeaderAdapter(private val binding: ViewBinding) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(binding.root.also { (it.parent as? ViewGroup)?.removeView(it) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
