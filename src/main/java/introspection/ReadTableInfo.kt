package introspection

import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection

/** Renamed TableInfo.read: the table as the database file holds it. */
fun readTableInfo(connection: SQLiteConnection, tableName: String): TableInfo = TableInfo.read(connection, tableName)
