/*
 * Same shape as AniWorldDatabase: a single-instance Room database with one tv-show DAO, stored in
 * "serienstream.db".
 */
package com.quavedex.flix.database

import android.content.Context
import androidx.room.Room
import app.data.tvshow.TvShowDao
import androidx.room.RoomDatabase

abstract class SerienStreamDatabase : RoomDatabase() {

    abstract fun tvShowDao(): TvShowDao

    companion object {
        @Volatile
        private var INSTANCE: SerienStreamDatabase? = null

        /** The provider's tv-show cache; built once. */
        fun getInstance(context: Context): SerienStreamDatabase = INSTANCE ?: synchronized(this) {
            // Checked again under the lock so concurrent first callers share one built instance.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, SerienStreamDatabase::class.java, "serienstream.db")
                .build().also { INSTANCE = it }
        }
    }
}
