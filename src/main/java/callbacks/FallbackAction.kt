package callbacks

/** A one-argument action; the data layer passes it the open SQLiteConnection. */
interface FallbackAction : (Any?) -> Any?
