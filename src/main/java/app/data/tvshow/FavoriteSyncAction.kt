/*
 * Sets a show's favorite flag and persists it, with the path chosen by kind. For kind 0 it reads
 * the stored movie through MovieDaoImpl, then either inserts the incoming movie or writes back a
 * merge of the two. Any other kind casts to TvShowDaoImpl and TvShow and delegates to
 * setTvShowFavorite. MovieDaoImpl.setMovieFavorite runs it through performBlocking as a write
 * inside a transaction.
 */
package app.data.tvshow

import app.regex.StringUtils
import callbacks.FallbackAction
import com.quavedex.flix.extractors.setTvShowFavorite
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.DateFormatter

class FavoriteSyncAction(
    val target: Any,
    val show: Show,
    val favorite: Boolean,
    val kind: Int,
) : FallbackAction {
    override fun invoke(unused: Any?) {
        when (kind) {
            0 -> {
                val dao = target as MovieDaoImpl
                val incoming = show as Movie
                val existing = dao.findMovie(incoming.id)
                // With no stored row, the incoming object itself is changed to carry the flag and
                // a timestamp, then inserted.
                if (existing == null) {
                    incoming.isFavorite = favorite
                    incoming.favoritedAtMillis = if (favorite) System.currentTimeMillis() else null
                    dao.insertMovie(incoming)
                } else {
                    // Incoming values win only when usable, so a blank title, a null field or an
                    // empty list keeps the stored value. For example, an incoming title of "" with
                    // an empty genres list keeps the stored title and genres, while any non-null
                    // poster replaces the stored one.
                    dao.updateMovie(
                        existing.copy(
                            title = incoming.title.takeUnless(StringUtils::isBlank) ?: existing.title,
                            overview = incoming.overview ?: existing.overview,
                            released = incoming.released?.let { DateFormatter.format("yyyy-MM-dd", it) }
                                ?: existing.released?.let { DateFormatter.format("yyyy-MM-dd", it) },
                            runtime = incoming.runtime ?: existing.runtime,
                            trailer = incoming.trailer ?: existing.trailer,
                            quality = incoming.quality ?: existing.quality,
                            rating = incoming.rating ?: existing.rating,
                            poster = incoming.poster ?: existing.poster,
                            banner = incoming.banner ?: existing.banner,
                            imdbId = incoming.imdbId ?: existing.imdbId,
                            genres = incoming.genres.takeIf { it.isNotEmpty() } ?: existing.genres,
                            directors = incoming.directors.takeIf { it.isNotEmpty() } ?: existing.directors,
                            cast = incoming.cast.takeIf { it.isNotEmpty() } ?: existing.cast,
                            recommendations = incoming.recommendations.takeIf { it.isNotEmpty() } ?: existing.recommendations,
                            isFavorite = favorite,
                        ).also {
                            // Watch state is copied from the stored movie, so toggling a favorite
                            // here never clears isWatched, watchedDate or the watch history.
                            it.favoritedAtMillis = if (favorite) System.currentTimeMillis() else null
                            it.isWatched = existing.isWatched
                            it.watchedDate = existing.watchedDate
                            it.watchHistory = existing.watchHistory
                        },
                    )
                }
            }
            else -> {
                val dao = target as TvShowDaoImpl
                val tvShow = show as TvShow
                setTvShowFavorite(dao, tvShow, favorite)
            }
        }
    }
}
