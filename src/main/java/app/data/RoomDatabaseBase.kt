/*
 * Gives androidx.room.RoomDatabase a second name used by the database classes.
 */
package app.data

typealias RoomDatabaseBase = androidx.room.RoomDatabase
