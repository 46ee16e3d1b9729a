package database

typealias RoomDatabaseBase = androidx.room.RoomDatabase
