package com.quavedex.flix.providers

import com.quavedex.flix.database.SerienStreamDatabase

/** The SerienStream site, listed from its tv-show cache (SerienStreamDatabase). */
object SerienStreamProvider : CachedShowsProvider("SerienStream", { SerienStreamDatabase.getInstance(it).tvShowDao() })
