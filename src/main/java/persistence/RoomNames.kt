package persistence

/** Renamed Room names the schema helper uses. */
typealias RoomDatabaseBase = androidx.room.RoomDatabase
typealias ValidationResult = androidx.room.RoomOpenDelegate.ValidationResult
