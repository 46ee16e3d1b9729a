/*
 * Keeps one Room database file per content provider and tracks which one is current. getInstance
 * builds or reuses the file for the provider in ProviderHolder and holds it in INSTANCE.
 * Factory.reset clears INSTANCE so the next getInstance follows a changed provider, while built
 * databases stay in a registry keyed by file name and are reused. Both paths lock on the companion
 * object.
 */
package com.quavedex.flix.database

import android.content.Context
import androidx.room.Room
import app.data.tvshow.EpisodeDao
import app.data.tvshow.MovieDao
import app.data.tvshow.SeasonDao
import app.data.tvshow.TvShowDao
import com.quavedex.flix.utils.ProviderHolder
import androidx.room.RoomDatabase
import schema.SchemaMigration

abstract class AppDatabase : RoomDatabase() {

    abstract fun tvShowDao(): TvShowDao
    abstract fun seasonDao(): SeasonDao
    abstract fun episodeDao(): EpisodeDao
    abstract fun movieDao(): MovieDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        @Volatile private var dbPath: String? = null
        @Volatile private var dbName: String? = null

        /**
         * Keyed by file name and never emptied, so returning to an earlier provider gets back its
         * already built database.
         */
        private val registry = LinkedHashMap<Any?, Any?>()

        val MIGRATION_1_2 = SchemaMigration(1, 2, 0)
        val MIGRATION_2_3 = SchemaMigration(2, 3, 1)
        val MIGRATION_3_4 = SchemaMigration(3, 4, 2)
        val MIGRATION_4_5 = SchemaMigration(4, 5, 3)
        val MIGRATION_5_6 = SchemaMigration(5, 6, 4)
        val MIGRATION_6_7 = SchemaMigration(6, 7, 5)
        val MIGRATION_7_8 = SchemaMigration(7, 8, 6)

        /**
         * The database of the current provider (one file per provider; "library.db" while none is
         * chosen), built once and kept until [Factory.reset].
         */
        fun getInstance(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: getDatabase(context, ProviderHolder.current?.name).also { INSTANCE = it }
        }

        /** The database of [providerName]; one instance per file. */
        fun getDatabase(context: Context, providerName: String?): AppDatabase = synchronized(this) {
            // Each run of characters other than ASCII letters and digits becomes one underscore.
            // "My Provider.v2" gives "library_My_Provider_v2.db", and "a b" and "a.b" share one
            // file.
            val name = providerName?.let { "library_" + it.replace(Regex("[^A-Za-z0-9]+"), "_") + ".db" } ?: "library.db"
            dbName = name
            dbPath = context.applicationContext.getDatabasePath(name).path
            // Migrations are attached only when a file is first built here; later calls return the
            // registry entry as it is.
            registry.getOrPut(name) {
                Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, name)
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8)
                    .build()
            } as AppDatabase
        }

        val factory get() = Factory

        object Factory {
            fun getDatabase(context: Context): AppDatabase = getInstance(context)

            /** Drops the current database instance: the next open follows the current provider. */
            fun reset() {
                synchronized(AppDatabase) { INSTANCE = null }
            }
        }
    }
}
