package app.mediaserver

/** Kind of a media-server item; the mappers pick Movie (ordinal 0) or TvShow (1) by it. */
enum class ItemKind { MOVIE, SERIES }
