/*
 * Lets package sqlite name androidx.sqlite's SQLiteConnection without importing it.
 */
package sqlite

typealias SQLiteConnection = androidx.sqlite.SQLiteConnection
