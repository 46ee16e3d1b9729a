package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TvShowItemBinding
import app.ui.binding.TvShowItemMobileBinding
import app.ui.handlers.ShowAdapter
import app.ui.handlers.TvShowHolder
import com.quavedex.flix.models.TvShow

/**
 * The tv-show grid: a poster card for each show (the TV card inside a leanback grid); a card opens
 * the show, bound as [ShowAdapter]'s cards. Binding the last card (the grid scrolled to its end) calls [onEndReached].
 */
class TvShowsAdapter : ListAdapter<TvShow, TvShowHolder>(DIFF) {
    var onEndReached: () -> Unit = {}
    private var grid: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        grid = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        grid = null
    }

    /** A new list whose last card is already on screen (kept from the old one, so not bound again) is at its end too. */
    override fun onCurrentListChanged(previousList: List<TvShow>, currentList: List<TvShow>) {
        val list = grid ?: return
        list.post { if (itemCount > 0 && list.findViewHolderForAdapterPosition(itemCount - 1) != null) onEndReached() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TvShowHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TvShowHolder(
            if (parent is BaseGridView) TvShowItemBinding.inflate(inflater, parent, false)
            else TvShowItemMobileBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TvShowHolder, position: Int) {
        ShowAdapter.bindTvShow(holder, getItem(position), holder.binding is TvShowItemBinding)
        if (position == itemCount - 1) onEndReached()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<TvShow>() {
            override fun areItemsTheSame(old: TvShow, new: TvShow) = old.id == new.id
            override fun areContentsTheSame(old: TvShow, new: TvShow) = old.isSame(new)
        }
    }
}
