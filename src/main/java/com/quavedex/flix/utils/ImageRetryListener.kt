package com.quavedex.flix.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.FileNotFoundException

/**
 * Glide RequestListener that hands a failed image URL to [retryLoader] together with a
 * callback that reloads the image.
 * For http(s) URLs this only happens when the failure was caused by a FileNotFoundException;
 * other non-blank URLs are always handed over.
 */
internal class ImageRetryListener(
    private val imageView: ImageView,
    private val imageUrl: String?,
    private val targetRef: kotlin.jvm.internal.Ref.BooleanRef,
    private val fallbackAction: ((Any?) -> Unit)?,
    private val retryLoader: (String, (String) -> Unit) -> Unit
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        val url = imageUrl
        if (url != null && !url.isBlank()) {
            if (!url.isBlank() && (url.startsWith("https://", false) || url.startsWith("http://", false))) {
                // Without an exception there is no cause chain to inspect, so an http(s) failure
                // is never retried.
                if (e == null) return false

                // Look for a FileNotFoundException in the cause chain or in any root cause's chain
                val isFileNotFound = generateSequence(e.cause) { it.cause }.any { it is FileNotFoundException } ||
                    e.rootCauses.any { throwable ->
                        throwable is FileNotFoundException ||
                            generateSequence(throwable.cause) { it.cause }.any { it is FileNotFoundException }
                    }

                // Other http(s) failures, such as timeouts, are not retried; Glide's own error
                // handling applies.
                if (!isFileNotFound) return false
            }
            retryLoader.invoke(
                url,
                ImageRefreshCallback(imageView, targetRef, retryLoader, fallbackAction, 1)
            )
        }
        // Returning false even after handing over a retry lets Glide still apply its error
        // drawable.
        return false // Don't consume error, allow fallback drawable to show
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // False lets Glide set the drawable on the target as usual.
        return false
    }
}
