/*
 * Immutable bundle of database open settings: context, optional name, open-helper callback,
 * downgrade and WAL flags.
 */
package datasource

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as DatabaseCallback

class DatabaseConfiguration(
    val context: Context,
    val name: String?,
    val callback: DatabaseCallback,
    val allowDowngrade: Boolean,
    val enableWal: Boolean
)
