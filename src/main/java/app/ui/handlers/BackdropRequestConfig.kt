/*
 * Supplies a reusable Glide configuration step that takes a drawable request and returns it with
 * an error image, an optional fallback image, center cropping and a cross-fade transition.
 */
package app.ui.handlers

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class BackdropRequestConfig(private val withFallback: Boolean) : (Any?) -> Any? {
    override fun invoke(request: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (request as RequestBuilder<Drawable>)
            .apply {
                error(bitsapk.quavedex.mymedia.R.drawable.glide_fallback_cover)
                // Glide shows fallback when the model to load is null and error when a load fails,
                // so this flag decides whether a null model also shows the cover.
                if (withFallback) fallback(bitsapk.quavedex.mymedia.R.drawable.glide_fallback_cover)
                centerCrop()
            }
            .transition(DrawableTransitionOptions.withCrossFade())
    }
}
