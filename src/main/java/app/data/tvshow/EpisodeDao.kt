package app.data.tvshow

/** Room DAO of the library's episode table; its queries join with the data layer. */
interface EpisodeDao
