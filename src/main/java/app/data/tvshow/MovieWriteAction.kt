/*
 * Performs one movie write, chosen by kind. Kinds 0 and 1 run the DAO's insert or update adapter
 * on the SQLiteConnection passed to invoke, and any other kind does an upsert. The upsert ignores
 * that connection and looks the movie up through findMovie. It then either updates with
 * movie.merge(existing) or inserts the movie as given, logging which one happened under the tag
 * DatabaseVerify.
 */
package app.data.tvshow

import android.util.Log
import androidx.sqlite.SQLiteConnection
import callbacks.FallbackAction
import com.quavedex.flix.models.Movie
import com.quavedex.flix.utils.LogHelper
import com.quavedex.flix.utils.ProviderHolder

class MovieWriteAction(
    val dao: MovieDaoImpl,
    val movie: Movie,
    val kind: Int,
) : FallbackAction {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> dao.movieInsertAdapter.insert(value as SQLiteConnection, movie)
            1 -> dao.movieUpdateAdapter.update(value as SQLiteConnection, movie)
            else -> {
                // Falls back to Unknown when no current provider is set, so the log line can still
                // be built.
                val providerName = ProviderHolder.current?.name ?: "Unknown"
                val existing = dao.findMovie(movie.id)
                if (existing != null) {
                    val merged = movie.merge(existing)
                    dao.updateMovie(merged)
                    Log.d("DatabaseVerify", LogHelper.joinParts("[", providerName, "] REAL-TIME UPDATE Movie: ", merged.title, " (Fav: ").append(merged.isFavorite).append(", Watched: ").append(merged.isWatched).append(")").toString())
                } else {
                    dao.insertMovie(movie)
                    Log.d("DatabaseVerify", LogHelper.joinParts("[", providerName, "] REAL-TIME INSERT Movie: ", movie.title, " (Fav: ").append(movie.isFavorite).append(")").toString())
                }
            }
        }
    }
}
