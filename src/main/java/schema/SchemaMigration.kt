package schema

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.quavedex.flix.database.AppDatabase_Impl

/**
 * One step of the library database's schema, picked by [selector] (0 = 1→2 … 6 = 7→8). The first
 * commit does not hold the steps' SQL, only the version-8 schema ([SchemaOpenHelper]). So the
 * steps up to 7 only move the version on, and the last one rebuilds each table in its version-8
 * form, copying over the columns the old table shares with it (missing NOT NULL flags become 0).
 */
class SchemaMigration(startVersion: Int, endVersion: Int, private val selector: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(connection: SQLiteConnection) {
        if (selector != 6) return
        val schema = SchemaOpenHelper(AppDatabase_Impl())
        val tables = listOf("episodes", "movies", "seasons", "tv_shows")
        val old = tables.filter { columns(connection, it).isNotEmpty() }
        old.forEach { connection.execSQL("ALTER TABLE `$it` RENAME TO `${it}_old`") }
        old.forEach { table -> indexNames(connection, "${table}_old").forEach { connection.execSQL("DROP INDEX `$it`") } }
        schema.createAllTables(connection)
        for (table in old) {
            val kept = columns(connection, "${table}_old").keys
            val target = columns(connection, table)
            val names = target.keys.joinToString(",") { "`$it`" }
            val values = target.entries.joinToString(",") { (name, notNull) ->
                if (name in kept) "`$name`" else if (notNull) "0" else "NULL"
            }
            connection.execSQL("INSERT INTO `$table` ($names) SELECT $values FROM `${table}_old`")
            connection.execSQL("DROP TABLE `${table}_old`")
        }
    }

    /** Column name → NOT NULL, in table order; empty when the table does not exist. */
    private fun columns(connection: SQLiteConnection, table: String): Map<String, Boolean> =
        connection.prepare("PRAGMA table_info(`$table`)").use { stmt ->
            buildMap { while (stmt.step()) put(stmt.getText(1), stmt.getLong(3) != 0L) }
        }

    private fun indexNames(connection: SQLiteConnection, table: String): List<String> =
        connection.prepare("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ? AND sql IS NOT NULL").use { stmt ->
            stmt.bindText(1, table)
            buildList { while (stmt.step()) add(stmt.getText(0)) }
        }
}
