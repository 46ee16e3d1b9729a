package app.tvshow

/** The tv-show screen's failed load, with its error. */
typealias FailedLoadingTvShow = tvshowscreen.TvShowState.Failed
