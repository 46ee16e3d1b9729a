package app.regex

import androidx.sqlite.SQLiteConnection
import app.data.Rows

/**
 * The DAOs' by-id reads and writes on one [arg] (an id), picked by [selector]: 3 has the show
 * episodes, 4 episode by id, 5 episodes of a season in number order, 6 delete an episode, 7/8 movie
 * by id, 9 season by id, 12-17 tv show by id. The connection comes as the argument.
 */
class EpisodeQuery(val arg: String, val dao: Any?, val selector: Int) : (Any?) -> Any? {
    constructor(arg: String, selector: Int) : this(arg, null, selector)

    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        return when (selector) {
            3 -> Rows.query(connection, "SELECT EXISTS(SELECT 1 FROM episodes WHERE tvShow = ?)", listOf(arg)) {
                it.step() && it.getLong(0) != 0L
            }
            4 -> Rows.query(connection, "SELECT * FROM episodes WHERE id = ?", listOf(arg), Rows::episodes).firstOrNull()
            5 -> Rows.query(connection, "SELECT * FROM episodes WHERE season = ? ORDER BY number", listOf(arg), Rows::episodes)
            6 -> Rows.query(connection, "DELETE FROM episodes WHERE id = ?", listOf(arg)) { it.step() }.let { Unit }
            7, 8 -> Rows.query(connection, "SELECT * FROM movies WHERE id = ?", listOf(arg), Rows::movies).firstOrNull()
            9 -> Rows.query(connection, "SELECT * FROM seasons WHERE id = ?", listOf(arg), Rows::seasons).firstOrNull()
            12, 13, 14, 15, 16, 17 ->
                Rows.query(connection, "SELECT * FROM tv_shows WHERE id = ?", listOf(arg), Rows::tvShows).firstOrNull()
            else -> throw IllegalArgumentException("No query $selector")
        }
    }
}
