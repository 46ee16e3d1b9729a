package imageloading

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quavedex.flix.utils.ImageRetryListener
import kotlin.jvm.internal.Ref

/** Glide loads of artwork whose URL may have gone stale. */
object ImageLoader {

    /**
     * Loads [url] into [view]. The first load of a [refreshed] flag watches for a failed URL and hands it to
     * [refresher] (ImageRetryListener), which comes back here with the fresh URL; that load finds the flag set,
     * so a URL is refreshed once. When such a last load fails too, [fallback] gets Glide's exception.
     */
    fun loadWithRefresh(
        view: ImageView,
        url: String?,
        refreshed: Ref.BooleanRef,
        fallback: ((Any?) -> Unit)?,
        refresher: (String, (String) -> Unit) -> Unit,
    ) {
        val request = Glide.with(view).load(url)
        if (!refreshed.element) {
            refreshed.element = true
            request.listener(ImageRetryListener(view, url, refreshed, fallback, refresher)).into(view)
        } else {
            request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    fallback?.invoke(e)
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
            }).into(view)
        }
    }
}
