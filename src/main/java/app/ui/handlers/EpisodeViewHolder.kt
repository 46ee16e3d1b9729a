/*
 * Holds one episode row's binding and loads that row's poster image. An episode without a parent
 * show gets its own poster through Glide. An episode with a show hands off to the show backdrop
 * loader, using BackdropRequestConfig for the same styling.
 */
package app.ui.handlers

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.quavedex.flix.models.Episode
import extensions.NavigationExtensionsKt
import androidx.viewbinding.ViewBinding
import app.season.SeasonTvCallbacks

class EpisodeViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    val context: Context = itemView.context
    /**
     * Must be assigned before loadPoster runs or any listener reads it, since lateinit access
     * throws until then.
     */
    lateinit var episode: Episode
    var season: SeasonTvCallbacks? = null

    fun loadPoster(view: ImageView, withFallback: Boolean) {
        val tvShow = episode.tvShow
        // Both branches apply the same error, optional fallback, center crop and cross-fade, so
        // changing the look means editing both.
        if (tvShow == null) {
            Glide.with(view.context)
                .load(episode.poster)
                .error(bitsapk.quavedex.mymedia.R.drawable.glide_fallback_cover)
                .apply {
                    if (withFallback)
                        fallback(bitsapk.quavedex.mymedia.R.drawable.glide_fallback_cover)
                }
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view)
        } else {
            NavigationExtensionsKt.loadTvShowBackdrop(view, tvShow, BackdropRequestConfig(withFallback))
        }
    }
}
