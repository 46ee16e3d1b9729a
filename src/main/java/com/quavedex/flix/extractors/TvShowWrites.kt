/*
 * Writes tv shows into the library through TvShowDao, each call first looking up the stored row by
 * id so that an update builds on it rather than replacing it blindly. The upsert merges the
 * incoming show with the stored one and logs which path it took; the favourite toggle rebuilds the
 * stored row from the incoming fields, keeping the stored value wherever one is missing, and
 * stamps or clears the favourite time.
 */
package com.quavedex.flix.extractors

import android.util.Log
import app.data.tvshow.TvShowDao
import app.regex.StringUtils
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.DateFormatter
import com.quavedex.flix.utils.ProviderHolder

fun upsertTvShowLogged(dao: TvShowDao, show: TvShow) {
    // The provider name only labels the log lines; "Unknown" when no provider is current.
    val provider = ProviderHolder.current
    val prefix = provider?.name ?: "Unknown"
    val existing = dao.findById(show.id)
    if (existing != null) {
        val merged = show.merge(existing)
        dao.update(merged)
        Log.d(
            "DatabaseVerify",
            "[$prefix] REAL-TIME UPDATE TV Show: ${merged.title} (Fav: ${merged.isFavorite}, Watching: ${merged.isWatching})"
        )
    } else {
        dao.insert(show)
        Log.d(
            "DatabaseVerify",
            "[$prefix] REAL-TIME INSERT TV Show: ${show.title} (Fav: ${show.isFavorite})"
        )
    }
}

fun setTvShowFavorite(dao: TvShowDao, tvShow: TvShow, favorite: Boolean) {
    val existing = dao.findById(tvShow.id)
    if (existing != null) {
        // Fields missing on the incoming show fall back to the stored ones.
        val updated = existing.copy(
            title = if (StringUtils.isBlank(tvShow.title)) existing.title else tvShow.title,
            overview = tvShow.overview ?: existing.overview,
            released = tvShow.released?.let { DateFormatter.format("yyyy-MM-dd", it) }
                ?: existing.released?.let { DateFormatter.format("yyyy-MM-dd", it) },
            runtime = tvShow.runtime ?: existing.runtime,
            trailer = tvShow.trailer ?: existing.trailer,
            quality = tvShow.quality ?: existing.quality,
            rating = tvShow.rating ?: existing.rating,
            poster = tvShow.poster ?: existing.poster,
            banner = tvShow.banner ?: existing.banner,
            imdbId = tvShow.imdbId ?: existing.imdbId,
            seasons = tvShow.seasons.ifEmpty { existing.seasons },
            genres = tvShow.genres.ifEmpty { existing.genres },
            directors = tvShow.directors.ifEmpty { existing.directors },
            cast = tvShow.cast.ifEmpty { existing.cast },
            recommendations = tvShow.recommendations.ifEmpty { existing.recommendations },
            isFavorite = favorite,
        ).also {
            // Each favourite stamps the current time again, and an unfavourite clears it.
            it.favoritedAtMillis = if (favorite) System.currentTimeMillis() else null
            // The watching state always comes from the stored row, never from the incoming show.
            it.isWatching = existing.isWatching
        }
        dao.update(updated)
    } else {
        // With no stored row, the caller's own object is changed and inserted, so the caller sees
        // the new favourite state too.
        tvShow.isFavorite = favorite
        tvShow.favoritedAtMillis = if (favorite) System.currentTimeMillis() else null
        dao.insert(tvShow)
    }
}
