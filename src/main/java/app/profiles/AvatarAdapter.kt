/*
 * Shows a grid of avatar drawables and keeps one position marked as chosen in selected. Binding
 * draws the highlight and check badge from that index. A tap moves the index, redraws the old and
 * new rows, and reports the new avatar id through onSelected.
 */
package app.profiles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.profile.AvatarCatalog

class AvatarAdapter(
    private val items: List<AvatarCatalog.Avatar>,
    initialId: String,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An initialId that is not in items falls back to index 0; with ids a, b, c, "b" gives 1 and
     * "z" gives 0.
     */
    var selected =
        items.indexOfFirst { it.id == initialId }.takeIf { it >= 0 } ?: 0

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_avatar_grid, parent, false)
        return ProfileViewHolder(
            view.findViewById(R.id.fl_avatar_choice),
            view.findViewById(R.id.iv_avatar_choice),
            view.findViewById(R.id.iv_avatar_check)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ProfileViewHolder) {
            val item = items[position]
            avatar.setImageResource(item.drawableRes)
            val isSel = position == selected
            root.isSelected = isSel
            badge.isVisible = isSel
            root.setOnClickListener {
                val old = selected
                selected = adapterPosition
                // Both rows are rebound, so the old one loses its badge and the new one gains it.
                notifyItemChanged(old)
                notifyItemChanged(selected)
                onSelected(items[selected].id)
            }
        }
    }
}
