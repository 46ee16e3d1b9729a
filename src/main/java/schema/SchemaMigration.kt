package schema

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One step of the library database's schema, picked by [selector] (0 = 1→2 … 6 = 7→8). The
 * first commit does not hold the steps' SQL: until the data layer restores it, a step fails
 * instead of leaving a half-migrated database.
 */
class SchemaMigration(startVersion: Int, endVersion: Int, private val selector: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        throw IllegalStateException("No migration for step $selector ($startVersion to $endVersion)")
    }
}
