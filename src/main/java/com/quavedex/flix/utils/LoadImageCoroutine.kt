/*
 * Looks up an image URL for a title and year and records the outcome in the shared cache; it posts
 * a view update only when a URL was found.
 */
package com.quavedex.flix.utils

import android.widget.ImageView
import android.widget.TextView
import kotlin.coroutines.cancellation.CancellationException

suspend fun loadImage(title: String, year: Int?, forceRefresh: Boolean, cacheKey: String, imageView: ImageView, titleView: TextView) {
    try {
        val imageUrl = ImageUrlCache.fetchImageUrl(title, year, forceRefresh)
        // An empty string records a finished lookup with no URL, the same value the failure branch
        // stores.
        ImageUrlCache.urlCache[cacheKey] = imageUrl ?: ""
        if (imageUrl != null)
            imageView.post(androidx.media3.exoplayer.audio.l_2(imageView, titleView, cacheKey, imageUrl, 1))
    } catch (e: CancellationException) {
        // Rethrown so that cancellation propagates instead of being cached as a failure.
        throw e
    } catch (e: Throwable) {
        ImageUrlCache.urlCache[cacheKey] = ""
    } finally {
        ImageUrlCache.pendingKeys.remove(cacheKey)
    }
}
