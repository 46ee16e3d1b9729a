package com.quavedex.flix.providers

import com.quavedex.flix.database.AniWorldDatabase

/** The AniWorld site, listed from its tv-show cache (AniWorldDatabase). */
object AniWorldProvider : CachedShowsProvider("AniWorld", { AniWorldDatabase.getInstance(it).tvShowDao() })
