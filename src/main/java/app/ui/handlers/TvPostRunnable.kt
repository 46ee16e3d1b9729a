package app.ui.handlers

/** The DAOs' whole-table reads; one dispatcher under two names. */
typealias TvPostRunnable = app.support.TvPostRunnable
