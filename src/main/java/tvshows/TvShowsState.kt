package tvshows

/** The tv-show grid's load: app.tvshows.load's LoadingState, SuccessLoading (the pages so far) or FailedLoading. */
typealias TvShowsState = app.tvshows.load.LoadState
