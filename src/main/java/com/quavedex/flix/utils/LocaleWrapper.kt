package com.quavedex.flix.utils

import android.content.Context

/**
 * Wraps a context in the app's locale. The app has no language setting of its own, so the
 * system locale applies and the context is returned as it is.
 */
object LocaleWrapper {
    fun wrap(base: Context): Context = base
}
