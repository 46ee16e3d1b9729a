/*
 * Shows a row of filter chips, one of them selected by key. The list and the selected key are
 * replaced together through updateSelection, and each bind reads both. A tap only reports the
 * chip's key to onChipClick; the highlight moves only when the caller pushes the new key back
 * through updateSelection.
 */
package app.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemFilterChipBinding

/** Chip row with a single selected chip. */
internal class FilterChipAdapter(private val onChipClick: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<FilterChip> = listOf()
    /**
     * Starts as "all" before any update; if no chip has this key, no chip appears selected.
     */
    private var selectedKey: String = "all"

    /** Replaces the chip set and current selection. Only the changed chips are rebound when possible. */
    fun updateSelection(selectedKey: String, items: List<FilterChip>) {
        if (items == this.items && selectedKey == this.selectedKey) return
        if (items != this.items) {
            this.items = items
            this.selectedKey = selectedKey
            notifyDataSetChanged()
            return
        }
        // This point is reached only when the list is unchanged, so the old and new keys are
        // looked up in the same list. For example, a selection moving from position 0 to 3 rebinds
        // just those two chips.
        val oldPos = this.items.indexOfFirst { it.key == this.selectedKey }
        val newPos = this.items.indexOfFirst { it.key == selectedKey }
        this.selectedKey = selectedKey
        if (oldPos >= 0) notifyItemChanged(oldPos)
        if (newPos >= 0 && newPos != oldPos) notifyItemChanged(newPos)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFilterChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChipViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ChipViewHolder
        val item = items[position]
        h.binding.tvChip.text = if (item.count >= 0) item.label + "  " + item.count else item.label
        val selected = item.key == selectedKey
        h.binding.tvChip.isSelected = selected
        h.binding.tvChip.setTextColor(Color.parseColor(if (selected) "#0D0D0F" else "#C9CDD4"))
        h.binding.tvChip.setOnClickListener { onChipClick.invoke(item.key) }
    }
}
