package app.data.tvshow

/** Room DAO of the library's movie table; its queries join with the data layer. */
interface MovieDao
