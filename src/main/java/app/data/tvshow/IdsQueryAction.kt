package app.data.tvshow

import androidx.sqlite.SQLiteConnection
import app.data.Rows

/**
 * Rows whose id is in [ids], read with [sql] (one placeholder per id): [selector] 0 episodes,
 * 1 movies, 3-5 tv shows (one per database).
 */
class IdsQueryAction(val sql: String, val ids: List<String>, val dao: Any, val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        return when (selector) {
            0 -> Rows.query(connection, sql, ids, Rows::episodes)
            1 -> Rows.query(connection, sql, ids, Rows::movies)
            else -> Rows.query(connection, sql, ids, Rows::tvShows)
        }
    }
}
