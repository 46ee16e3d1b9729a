package com.quavedex.flix.providers

import com.quavedex.flix.database.AniWorldDatabase

/** The AniWorld site; the shows it is asked for are kept in its cache (AniWorldDatabase). */
object AniWorldProvider : CachedShowsProvider("AniWorld", { AniWorldDatabase.getInstance(it) }, { AniWorldDatabase.getInstance(it).tvShowDao() })
