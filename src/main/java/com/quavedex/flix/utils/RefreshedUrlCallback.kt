/*
 * Checks the image URL of a re-fetched Movie or TvShow before passing it to onUpdated, with kind
 * choosing the model type, the field and whether to upscale. Every branch requires a non-null,
 * non-blank URL that differs from staleUrl, so onUpdated fires only on a real change.
 */
package com.quavedex.flix.utils

import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow

// Receives a re-fetched Movie or TvShow and reports its image URL when it is usable and differs from the stale one.
class RefreshedUrlCallback(
    private val staleUrl: String,
    private val onUpdated: (String) -> Unit,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        // Kinds: 0 movie banner or poster, 1 TV banner upscaled, 2 TV poster, 3 movie poster, 4
        // movie banner upscaled, any other TV banner or poster. The item must be the type its kind
        // casts to.
        when (kind) {
            0 -> {
                val refreshedMovie = item as Movie
                var banner = refreshedMovie.banner
                // Falls back to the poster only when banner is null; an empty banner is kept, then
                // rejected by the blank check, so no poster is tried.
                if (banner == null) {
                    banner = refreshedMovie.poster
                }
                if (banner != null && !banner.isBlank() && banner != staleUrl) {
                    onUpdated(banner)
                }
            }
            1 -> {
                val refreshedTvShow = item as TvShow
                val banner = refreshedTvShow.banner
                if (banner != null && !banner.isBlank() && banner != staleUrl) {
                    // Sends the upscaled URL when upscaleTmdbImageUrlTv returns non-null, else the
                    // banner unchanged; the staleUrl comparison uses the banner before upscaling.
                    val finalUrl = banner.upscaleTmdbImageUrlTv() ?: banner
                    onUpdated(finalUrl)
                }
            }
            2 -> {
                val refreshedTvShow = item as TvShow
                val poster = refreshedTvShow.poster
                if (poster != null && !poster.isBlank() && poster != staleUrl) {
                    onUpdated(poster)
                }
            }
            3 -> {
                val refreshedMovie = item as Movie
                val poster = refreshedMovie.poster
                if (poster != null && !poster.isBlank() && poster != staleUrl) {
                    onUpdated(poster)
                }
            }
            4 -> {
                val refreshedMovie = item as Movie
                val banner = refreshedMovie.banner
                if (banner != null && !banner.isBlank() && banner != staleUrl) {
                    val finalUrl = banner.upscaleTmdbImageUrlTv() ?: banner
                    onUpdated(finalUrl)
                }
            }
            else -> {
                val refreshedTvShow = item as TvShow
                var banner = refreshedTvShow.banner
                // Same null-only fallback as kind 0, here reading the TV show's fields.
                if (banner == null) {
                    banner = refreshedTvShow.poster
                }
                if (banner != null && !banner.isBlank() && banner != staleUrl) {
                    onUpdated(banner)
                }
            }
        }
    }
}
