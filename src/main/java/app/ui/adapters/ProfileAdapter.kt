/*
 * Lays out tiles for a fixed list of profiles, followed by one add tile when fewer than six
 * profiles exist, all bound through one item layout. A profile tile shows either an avatar image
 * or an initial and marks the active id with a check. Its taps and long presses are routed by
 * manageMode. The add tile hides those views and calls onAdd.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemProfileBinding
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.profile.Profile

/** Profile tiles, followed by an add tile while fewer than six profiles exist. */
internal class ProfileAdapter(
    private val profiles: List<Profile>,
    private val activeId: String?,
    val manageMode: Boolean,
    private val onSelect: (Profile) -> Unit,
    private val onEdit: (Profile) -> Unit,
    private val onAdd: () -> Unit,
    val onLongPress: (Profile) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * With six or more profiles the add tile is dropped: 5 profiles give 6 items, and 6 profiles
     * also give 6.
     */
    private val hasAddTile: Boolean = profiles.size < 6

    override fun getItemCount(): Int = profiles.size + (if (hasAddTile) 1 else 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CauseFilterRoot(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as CauseFilterRoot
        val b = h.binding
        // Both branches set every visibility and listener because a recycled holder can serve a
        // profile tile and later the add tile. Positions at or past profiles.size belong to the
        // add tile.
        if (position < profiles.size) {
            val p = profiles[position]
            b.addButtonFrame.visibility = View.GONE
            b.nameText.text = p.name
            // A drawable id of 0 means no avatar, so the initial is shown instead.
            if (p.avatarDrawableRes != 0) {
                b.avatarImage.setImageResource(p.avatarDrawableRes)
                b.avatarImage.visibility = View.VISIBLE
                b.initialText.visibility = View.GONE
            } else {
                b.avatarImage.visibility = View.GONE
                b.initialText.visibility = View.VISIBLE
                b.initialText.text = p.initial
            }
            // A null activeId selects no tile.
            val selected = activeId != null && p.id == activeId
            b.layout.isSelected = selected
            b.checkImage.visibility = if (selected) View.VISIBLE else View.GONE
            // In manage mode a tap edits the profile.
            b.rootLayout.setOnClickListener { if (manageMode) onEdit(p) else onSelect(p) }
            b.rootLayout.setOnLongClickListener {
                // In manage mode a long press offers to delete the profile.
                if (manageMode) onLongPress(p) else onEdit(p)
                true
            }
        } else {
            b.avatarImage.visibility = View.GONE
            b.initialText.visibility = View.GONE
            b.checkImage.visibility = View.GONE
            b.addButtonFrame.visibility = View.VISIBLE
            b.layout.isSelected = false
            b.nameText.text = b.rootLayout.context.getString(R.string.profile_add)
            b.rootLayout.setOnClickListener { onAdd() }
            b.rootLayout.setOnLongClickListener(null)
        }
    }
}
