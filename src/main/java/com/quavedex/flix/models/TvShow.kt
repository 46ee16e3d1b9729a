package com.quavedex.flix.models

import app.converters.toDate
import app.data.DatabaseProvider
import java.util.Date

/**
 * A tv show: the catalogue's fields and the user's state (favourite, watching) that the tv_shows
 * table stores. [released] comes in as "yyyy-MM-dd" text and is kept as a Date.
 */
class TvShow(
    var id: String = "",
    var title: String = "",
    var overview: String? = null,
    released: String? = null,
    var runtime: Int? = null,
    var trailer: String? = null,
    var quality: String? = null,
    var rating: Double? = null,
    var poster: String? = null,
    var banner: String? = null,
    var imdbId: String? = null,
    var providerName: String? = null,
    var seasons: List<Season> = emptyList(),
    var genres: List<Genre> = emptyList(),
    var directors: List<People> = emptyList(),
    var cast: List<People> = emptyList(),
    var recommendations: List<Show> = emptyList(),
    var isFavorite: Boolean = false,
) : Show {
    var released: Date? = toDate(released)
    var favoritedAtMillis: Long? = null
    var isWatching: Boolean = false

    /** The Java callers' form of the defaulted constructor (MediaItemMapper): defaulted arguments come as null. */
    constructor(
        id: String, title: String, overview: String?, released: String?, runtime: Int?, trailer: String?,
        quality: String?, rating: Double?, poster: String?, banner: String?, imdbId: String?, providerName: String?,
        seasons: List<Season>?, genres: List<Genre>?, directors: List<People>?, cast: List<People>?,
        recommendations: List<Show>?, isFavorite: Boolean, mask: Int, marker: Any?,
    ) : this(
        id, title, overview, released, runtime, trailer, quality, rating, poster, banner, imdbId, providerName,
        seasons ?: emptyList(), genres ?: emptyList(), directors ?: emptyList(), cast ?: emptyList(),
        recommendations ?: emptyList(), isFavorite,
    )

    /** A new show with the given fields changed; the user's state comes along. */
    fun copy(
        title: String = this.title,
        overview: String? = this.overview,
        released: String? = DatabaseProvider.formatDate(this.released),
        runtime: Int? = this.runtime,
        trailer: String? = this.trailer,
        quality: String? = this.quality,
        rating: Double? = this.rating,
        poster: String? = this.poster,
        banner: String? = this.banner,
        imdbId: String? = this.imdbId,
        seasons: List<Season> = this.seasons,
        genres: List<Genre> = this.genres,
        directors: List<People> = this.directors,
        cast: List<People> = this.cast,
        recommendations: List<Show> = this.recommendations,
        isFavorite: Boolean = this.isFavorite,
    ): TvShow = TvShow(
        id, title, overview, released, runtime, trailer, quality, rating, poster, banner, imdbId, providerName,
        seasons, genres, directors, cast, recommendations, isFavorite,
    ).also {
        it.favoritedAtMillis = favoritedAtMillis
        it.isWatching = isWatching
    }

    /** Keeps the stored row's user state and fills what this show lacks from it. */
    fun merge(stored: TvShow): TvShow {
        overview = overview ?: stored.overview
        released = released ?: stored.released
        runtime = runtime ?: stored.runtime
        trailer = trailer ?: stored.trailer
        quality = quality ?: stored.quality
        rating = rating ?: stored.rating
        poster = poster ?: stored.poster
        banner = banner ?: stored.banner
        imdbId = imdbId ?: stored.imdbId
        isFavorite = stored.isFavorite
        favoritedAtMillis = stored.favoritedAtMillis
        isWatching = stored.isWatching
        return this
    }

    /** True when merging [other] would change nothing of the user's state. */
    fun isSame(other: TvShow): Boolean = id == other.id && isFavorite == other.isFavorite &&
        favoritedAtMillis == other.favoritedAtMillis && isWatching == other.isWatching
}
