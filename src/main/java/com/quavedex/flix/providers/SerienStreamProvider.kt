package com.quavedex.flix.providers

import com.quavedex.flix.database.SerienStreamDatabase

/** The SerienStream site; the shows it is asked for are kept in its cache (SerienStreamDatabase). */
object SerienStreamProvider : CachedShowsProvider("SerienStream", { SerienStreamDatabase.getInstance(it) }, { SerienStreamDatabase.getInstance(it).tvShowDao() })
