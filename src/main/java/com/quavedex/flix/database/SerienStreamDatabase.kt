package com.quavedex.flix.database

import app.data.tvshow.TvShowDao
import q1.u_2

abstract class SerienStreamDatabase : u_2() {

    abstract fun tvShowDao(): TvShowDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to other threads.
         */
        @Volatile
        private var INSTANCE: SerienStreamDatabase? = null
    }
}
