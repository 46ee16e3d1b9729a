package com.quavedex.flix.utils

/** The DAOs' Room helpers; one object under two names. */
typealias CacheUtils = dbutil.CacheUtils
