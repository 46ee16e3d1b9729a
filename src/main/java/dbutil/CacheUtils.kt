package dbutil

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/** The DAOs' Room helpers under their renamed names. */
object CacheUtils {
    fun appendPlaceholders(count: Int, builder: StringBuilder) = androidx.room.util.appendPlaceholders(builder, count)

    /** A flow of [block]'s result, run again whenever one of [tables] changes. */
    @Suppress("UNCHECKED_CAST")
    fun <R> createFlow(db: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> Any?): Flow<R> =
        androidx.room.coroutines.createFlow(db, false, tables, block) as Flow<R>

    fun <R> observeTable(db: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> Any?): Flow<R> =
        createFlow(db, tables, block)
}
