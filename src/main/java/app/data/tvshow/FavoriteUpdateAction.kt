/*
 * Writes a favorite flag and its timestamp straight to one row, in movies for kind 0 and in
 * tv_shows for any other kind, over the SQLiteConnection it is invoked with. The flag is stored as
 * 1 or 0, a null timestamp becomes SQL NULL, and an id that matches no row changes nothing.
 */
package app.data.tvshow

import androidx.sqlite.SQLiteConnection
import callbacks.FallbackAction

class FavoriteUpdateAction(
    val favorite: Boolean,
    val favoritedAtMillis: Long?,
    val id: String,
    val kind: Int,
) : FallbackAction {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val conn = value as SQLiteConnection
                val sql = "UPDATE movies SET isFavorite = ?, favoritedAtMillis = ? WHERE id = ?"
                // use closes the prepared statement even if step throws.
                conn.prepare(sql).use { stmt ->
                    stmt.bindLong(1, if (favorite) 1L else 0L)
                    if (favoritedAtMillis == null) stmt.bindNull(2) else stmt.bindLong(2, favoritedAtMillis)
                    stmt.bindText(3, id)
                    stmt.step()
                }
            }
            else -> {
                val conn = value as SQLiteConnection
                val sql = "UPDATE tv_shows SET isFavorite = ?, favoritedAtMillis = ? WHERE id = ?"
                conn.prepare(sql).use { stmt ->
                    stmt.bindLong(1, if (favorite) 1L else 0L)
                    if (favoritedAtMillis == null) stmt.bindNull(2) else stmt.bindLong(2, favoritedAtMillis)
                    stmt.bindText(3, id)
                    stmt.step()
                }
            }
        }
    }
}
