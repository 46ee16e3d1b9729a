package app.data.tvshow

/** Room DAO of the library's season table; its queries join with the data layer. */
interface SeasonDao
