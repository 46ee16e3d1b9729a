package app.support

import androidx.sqlite.SQLiteConnection
import app.data.Rows
import app.data.tvshow.TvShowQuery
import app.regex.AppActionLambda

/**
 * The DAOs' whole-table reads, picked by [selector]: 19 all episodes (AppActionLambda 5); 20 favourite movies (newest
 * first), 21 watched movies, 22 movie watch history (latest first), 24 all movies (AppActionLambda 6); 25-29 the tv-show
 * reads of [TvShowQuery] (ids, without poster, favourite or missing art, all, favourites); 30 tv
 * shows being watched. The connection comes as the argument.
 */
class TvPostRunnable(val dao: Any?, val selector: Int) : (Any?) -> Any? {
    constructor(selector: Int) : this(null, selector)

    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        return when (selector) {
            19 -> AppActionLambda(dao!!, 5).invoke(connection)
            20 -> Rows.query(connection, "SELECT * FROM movies WHERE isFavorite = ? ORDER BY favoritedAtMillis DESC",
                listOf(true), Rows::movies)
            21 -> Rows.query(connection, "SELECT * FROM movies WHERE isWatched = ? ORDER BY watchedDate DESC",
                listOf(true), Rows::movies)
            22 -> Rows.query(connection, "SELECT * FROM movies WHERE lastEngagementTimeUtcMillis IS NOT NULL " +
                "ORDER BY lastEngagementTimeUtcMillis DESC", emptyList(), Rows::movies)
            24 -> AppActionLambda(dao!!, 6).invoke(connection)
            25 -> TvShowQuery(6).invoke(connection)
            26 -> TvShowQuery(2).invoke(connection)
            27 -> TvShowQuery(3).invoke(connection)
            28 -> TvShowQuery(5).invoke(connection)
            29 -> TvShowQuery(4).invoke(connection)
            30 -> Rows.query(connection, "SELECT * FROM tv_shows WHERE isWatching = ?", listOf(true), Rows::tvShows)
            else -> throw IllegalArgumentException("No query $selector")
        }
    }
}
