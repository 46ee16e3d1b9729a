package app.data.tvshow

/** Room DAO of the library's tvshow table; its queries join with the data layer. */
interface TvShowDao
