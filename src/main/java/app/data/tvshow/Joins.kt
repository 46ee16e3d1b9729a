package app.data.tvshow

/** Names the DAOs use for classes that stand here under another name. */
typealias TvShowQueryBlock = TvShowQuery
typealias TvShowEntityAction = TvShowUpdateAction
typealias FavoriteCallable = FavoriteSyncAction
typealias ProgressCallable = FavoriteUpdateAction
typealias IdsCallable = IdsQueryAction
