package extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.quavedex.flix.models.TvShow

/** Image extensions under the name their Java-style caller (EpisodeViewHolder) uses. */
object NavigationExtensionsKt {
    /** Loads [tvShow]'s backdrop (its banner, else its poster) into [view], with the request set up by [config]. */
    @JvmStatic
    fun loadTvShowBackdrop(view: ImageView, tvShow: TvShow, config: (Any?) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        (config(Glide.with(view).load(tvShow.banner ?: tvShow.poster)) as RequestBuilder<Drawable>).into(view)
    }
}
