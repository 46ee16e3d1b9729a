package app.ui.handlers

/** The tv-show card under the name its Kotlin callers use; the Java listeners call it [ActionController]. */
typealias TvShowHolder = ActionController
