package app.tvshows.load

/** The tv-show grid's load (tvshows.TvShowsState): [LoadingState], [SuccessLoading] or [FailedLoading]. */
sealed class LoadState

/** Page 1 is loading. */
object LoadingState : LoadState()
