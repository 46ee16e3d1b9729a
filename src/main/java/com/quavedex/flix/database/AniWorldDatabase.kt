/*
 * Room database that exposes one tv-show DAO and is kept as a single process-wide instance in the
 * "aniworld.db" file.
 */
package com.quavedex.flix.database

import android.content.Context
import androidx.room.Room
import app.data.tvshow.TvShowDao
import androidx.room.RoomDatabase

abstract class AniWorldDatabase : RoomDatabase() {

    abstract fun tvShowDao(): TvShowDao

    companion object {
        @Volatile
        private var INSTANCE: AniWorldDatabase? = null

        /** The provider's tv-show cache; built once. */
        fun getInstance(context: Context): AniWorldDatabase = INSTANCE ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AniWorldDatabase::class.java, "aniworld.db")
                .build().also { INSTANCE = it }
        }
    }
}
