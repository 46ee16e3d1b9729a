package com.quavedex.flix.database

import android.content.Context
import androidx.room.Room
import app.data.tvshow.TvShowDao
import q1.u_2

abstract class AniWorldDatabase : u_2() {

    abstract fun tvShowDao(): TvShowDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to other threads.
         */
        @Volatile
        private var INSTANCE: AniWorldDatabase? = null

        /** The provider's tv-show cache; built once. */
        fun getInstance(context: Context): AniWorldDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AniWorldDatabase::class.java, "aniworld.db")
                .build().also { INSTANCE = it }
        }
    }
}
