/*
 * Builds, removes, checks and opens the SQLite schema for one of three Room databases, picked by
 * the integer held in latestSchemaVersion. The value 0, and any value other than 0 or 1, both use
 * a single tv_shows table, while 1 uses episodes, movies, seasons and tv_shows. Each method
 * switches on that same selector, so the SQL in createAllTables, the DROP list in dropAllTables
 * and the expected TableInfo built in onValidateSchema must describe the same tables, columns and
 * indices. The constructor fixes the selector and the database object once, and onOpen later casts
 * that object to the class that matches the selector.
 */
package schema

import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import arrayutils.arrayToList
import com.quavedex.flix.database.AniWorldDatabase_Impl
import com.quavedex.flix.database.AppDatabase_Impl
import com.quavedex.flix.database.SerienStreamDatabase_Impl
import introspection.readTableInfo
import listutils.singleItemList
import persistence.RoomDatabaseBase
import persistence.ValidationResult
import sqlite.SQLiteConnection
import tables.ColumnInfo
import tables.IndexInfo
import androidx.room.util.TableInfo

/**
 * Creates, drops and validates the tables of the app's databases.
 *
 * [latestSchemaVersion] selects the database: 0 is the AniWorld database, 1 the app database,
 * any other value the SerienStream database.
 */
class SchemaOpenHelper : RoomOpenDelegate {
    /**
     * Selects which table set every method below works on. The three cases are 0, 1 and anything
     * else; 0 and anything else produce identical SQL but use different database classes in
     * onOpen.
     */
    val latestSchemaVersion: Int
    /**
     * Receives the opened connection in onOpen. Its runtime class must match the selector, or the
     * cast there throws ClassCastException.
     */
    val database: RoomDatabaseBase

    /**
     * Declares Room schema version 5 with two identity hashes. The first hash is the one
     * createAllTables writes into room_master_table for selector 0 and for the fallback branch.
     */
    constructor(
        database: RoomDatabaseBase,
        latestSchemaVersion: Int,
    ) : super(
        5,
        "de06549424a3b59673ca7f9023042e52",
        "c8032935fa94ff8ccc97265b88043695",
    ) {
        // Both fields are val and set only in the constructors, so the selector cannot change
        // after construction and every later call takes the same branch.
        this.latestSchemaVersion = latestSchemaVersion
        this.database = database
    }

    /**
     * Fixes the selector at 1, so this database gets the four-table schema at version 8. The first
     * hash matches the row that createAllTables inserts for that branch.
     */
    constructor(
        database: AppDatabase_Impl,
    ) : super(
        8,
        "fab377736647fa77cfe9a15b380c0869",
        "4200356cf564f1245fa49295ad6bd2a4",
    ) {
        this.latestSchemaVersion = 1
        this.database = database
    }

    /**
     * Drops all tables of the selected database.
     */
    public override fun dropAllTables(connection: SQLiteConnection) {
        // IF EXISTS makes each statement a no-op when the table is missing, so this can run on a
        // partly built database. SQLite drops a table's indices together with the table, so no
        // DROP INDEX is needed, and room_master_table is left in place.
        when (this.latestSchemaVersion) {
            0 -> {
                connection.execSQL("DROP TABLE IF EXISTS `tv_shows`")
            }
            1 -> {
                // Selector 1 removes all four tables that createAllTables builds for it; any table
                // added there needs a matching DROP here.
                connection.execSQL("DROP TABLE IF EXISTS `episodes`")
                connection.execSQL("DROP TABLE IF EXISTS `movies`")
                connection.execSQL("DROP TABLE IF EXISTS `seasons`")
                connection.execSQL("DROP TABLE IF EXISTS `tv_shows`")
            }
            else -> {
                connection.execSQL("DROP TABLE IF EXISTS `tv_shows`")
            }
        }
    }

    /**
     * Creates all tables and indices of the selected database and stores its identity hash.
     */
    public override fun createAllTables(connection: SQLiteConnection) {
        // Every CREATE uses IF NOT EXISTS, so a second call leaves existing tables and rows alone.
        // An existing table with a different shape is not altered here, and onValidateSchema then
        // reports it.
        when (this.latestSchemaVersion) {
            0 -> {
                // The column names, types, NOT NULL flags and PRIMARY KEY here must match the
                // ColumnInfo entries for tv_shows in onValidateSchema, or validation fails.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `overview` TEXT, `runtime` INTEGER, `trailer` TEXT, `quality` TEXT, `rating` REAL, `poster` TEXT, `banner` TEXT, `isFavorite` INTEGER NOT NULL, `released` TEXT, `favoritedAtMillis` INTEGER, `isWatching` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tv_shows_isWatching` ON `tv_shows` (`isWatching`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The row id is fixed at 42 and INSERT OR REPLACE overwrites it, so repeated calls
                // keep a single hash row. That row holds the same hash that the constructor passed
                // to super.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de06549424a3b59673ca7f9023042e52')")
            }
            1 -> {
                // The table declares no FOREIGN KEY, and tvShow and season are plain nullable TEXT
                // columns. The three composite indices below must match the IndexInfo entries that
                // have the same names and column order.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `episodes` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `title` TEXT, `poster` TEXT, `overview` TEXT, `tvShow` TEXT, `season` TEXT, `released` TEXT, `isWatched` INTEGER NOT NULL, `watchedDate` TEXT, `lastEngagementTimeUtcMillis` INTEGER, `lastPlaybackPositionMillis` INTEGER, `durationMillis` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_tvShow_isWatched` ON `episodes` (`tvShow`, `isWatched`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_tvShow_lastEngagementTimeUtcMillis` ON `episodes` (`tvShow`, `lastEngagementTimeUtcMillis`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episodes_season_number` ON `episodes` (`season`, `number`)")
                // movies gets no index, which matches the empty index set built for it in
                // onValidateSchema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `movies` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `overview` TEXT, `runtime` INTEGER, `trailer` TEXT, `quality` TEXT, `rating` REAL, `poster` TEXT, `banner` TEXT, `isFavorite` INTEGER NOT NULL, `released` TEXT, `favoritedAtMillis` INTEGER, `isWatched` INTEGER NOT NULL, `watchedDate` TEXT, `lastEngagementTimeUtcMillis` INTEGER, `lastPlaybackPositionMillis` INTEGER, `durationMillis` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `seasons` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `title` TEXT, `poster` TEXT, `tvShow` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_seasons_tvShow_number` ON `seasons` (`tvShow`, `number`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `overview` TEXT, `runtime` INTEGER, `trailer` TEXT, `quality` TEXT, `rating` REAL, `poster` TEXT, `banner` TEXT, `isFavorite` INTEGER NOT NULL, `released` TEXT, `favoritedAtMillis` INTEGER, `isWatching` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tv_shows_isWatching` ON `tv_shows` (`isWatching`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // This hash differs from the one the other two branches write; it equals the one
                // the second constructor passes to super.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fab377736647fa77cfe9a15b380c0869')")
            }
            else -> {
                // Identical to the selector 0 branch, hash included.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `overview` TEXT, `runtime` INTEGER, `trailer` TEXT, `quality` TEXT, `rating` REAL, `poster` TEXT, `banner` TEXT, `isFavorite` INTEGER NOT NULL, `released` TEXT, `favoritedAtMillis` INTEGER, `isWatching` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tv_shows_isWatching` ON `tv_shows` (`isWatching`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de06549424a3b59673ca7f9023042e52')")
            }
        }
    }

    /**
     * Empty, because all tables come from createAllTables, so nothing further runs when the
     * database is first created.
     */
    public override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Empty, so no extra work runs after migrations.
     */
    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Passes the opened connection on to the selected database.
     */
    public override fun onOpen(connection: SQLiteConnection) {
        // Each branch casts the stored database to the class for its selector before handing it
        // the connection. With the first constructor, a database of the wrong class throws
        // ClassCastException; the second constructor always pairs selector 1 with its own class.
        when (this.latestSchemaVersion) {
            0 -> (this.database as AniWorldDatabase_Impl).onConnectionOpened(connection)
            1 -> (this.database as AppDatabase_Impl).onConnectionOpened(connection)
            else -> (this.database as SerienStreamDatabase_Impl).onConnectionOpened(connection)
        }
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {
        // All three branches make the same call, so the outcome does not depend on the selector.
        // It runs on the connection before migrations are applied.
        when (this.latestSchemaVersion) {
            0 -> dropFtsSyncTriggers(connection)
            1 -> dropFtsSyncTriggers(connection)
            else -> dropFtsSyncTriggers(connection)
        }
    }

    /**
     * Compares the expected tables with the ones found in the database and reports the first mismatch.
     */
    public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Each branch builds the expected TableInfo for each table, reads the live one with
        // readTableInfo, and returns false with a message at the first table that differs, so
        // later tables are not read. A result of true with a null message comes only after every
        // table in the branch matches. Tables are checked in the same order in which
        // createAllTables creates them.
        when (this.latestSchemaVersion) {
            0 -> {
                // The LinkedHashMap keeps columns keyed by name in declaration order. In each
                // entry the first argument is 1 only for id, the PRIMARY KEY, and the boolean is
                // true exactly for the columns declared NOT NULL: id, title, isFavorite and
                // isWatching.
                val _columnsTvShows: MutableMap<String, ColumnInfo> = LinkedHashMap()
                _columnsTvShows.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsTvShows.put("title", ColumnInfo(0, "title", "TEXT", null, true, 1))
                _columnsTvShows.put("overview", ColumnInfo(0, "overview", "TEXT", null, false, 1))
                _columnsTvShows.put("runtime", ColumnInfo(0, "runtime", "INTEGER", null, false, 1))
                _columnsTvShows.put("trailer", ColumnInfo(0, "trailer", "TEXT", null, false, 1))
                _columnsTvShows.put("quality", ColumnInfo(0, "quality", "TEXT", null, false, 1))
                _columnsTvShows.put("rating", ColumnInfo(0, "rating", "REAL", null, false, 1))
                _columnsTvShows.put("poster", ColumnInfo(0, "poster", "TEXT", null, false, 1))
                _columnsTvShows.put("banner", ColumnInfo(0, "banner", "TEXT", null, false, 1))
                _columnsTvShows.put("isFavorite", ColumnInfo(0, "isFavorite", "INTEGER", null, true, 1))
                _columnsTvShows.put("released", ColumnInfo(0, "released", "TEXT", null, false, 1))
                _columnsTvShows.put("favoritedAtMillis", ColumnInfo(0, "favoritedAtMillis", "INTEGER", null, false, 1))
                _columnsTvShows.put("isWatching", ColumnInfo(0, "isWatching", "INTEGER", null, true, 1))
                // Empty because the CREATE statement declares no FOREIGN KEY; adding one there
                // requires an entry here.
                val _foreignKeysTvShows: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesTvShows: MutableSet<IndexInfo> = LinkedHashSet()
                // The false and the single ASC order line up with the plain CREATE INDEX on
                // isWatching, which is declared without UNIQUE.
                _indicesTvShows.add(IndexInfo("index_tv_shows_isWatching", false, singleItemList("isWatching"), singleItemList("ASC")))
                val _infoTvShows: TableInfo = TableInfo("tv_shows", _columnsTvShows, _foreignKeysTvShows, _indicesTvShows)
                val _existingTvShows: TableInfo = readTableInfo(connection, "tv_shows")
                // Any difference that equals reports, such as a missing column or index, fails
                // validation. The message names the table and its model class, then prints the
                // expected shape followed by the found one.
                if (!_infoTvShows.equals(_existingTvShows)) {
                    return ValidationResult(false, "tv_shows(com.quavedex.flix.models.TvShow).\n Expected:\n" + _infoTvShows + "\n" + " Found:\n" + _existingTvShows)
                }
                return ValidationResult(true, null)
            }
            1 -> {
                // Follows the same pattern as branch 0, repeated for four tables. Because it
                // returns early, a mismatched episodes table hides any mismatch in movies, seasons
                // or tv_shows until episodes passes.
                val _columnsEpisodes: MutableMap<String, ColumnInfo> = LinkedHashMap()
                _columnsEpisodes.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsEpisodes.put("number", ColumnInfo(0, "number", "INTEGER", null, true, 1))
                _columnsEpisodes.put("title", ColumnInfo(0, "title", "TEXT", null, false, 1))
                _columnsEpisodes.put("poster", ColumnInfo(0, "poster", "TEXT", null, false, 1))
                _columnsEpisodes.put("overview", ColumnInfo(0, "overview", "TEXT", null, false, 1))
                // tvShow has no NOT NULL in the CREATE statement, so its entry passes false;
                // changing nullability on only one side breaks the match.
                _columnsEpisodes.put("tvShow", ColumnInfo(0, "tvShow", "TEXT", null, false, 1))
                _columnsEpisodes.put("season", ColumnInfo(0, "season", "TEXT", null, false, 1))
                _columnsEpisodes.put("released", ColumnInfo(0, "released", "TEXT", null, false, 1))
                _columnsEpisodes.put("isWatched", ColumnInfo(0, "isWatched", "INTEGER", null, true, 1))
                _columnsEpisodes.put("watchedDate", ColumnInfo(0, "watchedDate", "TEXT", null, false, 1))
                _columnsEpisodes.put("lastEngagementTimeUtcMillis", ColumnInfo(0, "lastEngagementTimeUtcMillis", "INTEGER", null, false, 1))
                _columnsEpisodes.put("lastPlaybackPositionMillis", ColumnInfo(0, "lastPlaybackPositionMillis", "INTEGER", null, false, 1))
                _columnsEpisodes.put("durationMillis", ColumnInfo(0, "durationMillis", "INTEGER", null, false, 1))
                val _foreignKeysEpisodes: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesEpisodes: MutableSet<IndexInfo> = LinkedHashSet()
                // The column lists and their ASC orders must line up one to one, in the same order
                // as the CREATE INDEX column lists; for example, tvShow comes before isWatched.
                _indicesEpisodes.add(IndexInfo("index_episodes_tvShow_isWatched", false, arrayToList(arrayOf("tvShow", "isWatched")), arrayToList(arrayOf("ASC", "ASC"))))
                _indicesEpisodes.add(IndexInfo("index_episodes_tvShow_lastEngagementTimeUtcMillis", false, arrayToList(arrayOf("tvShow", "lastEngagementTimeUtcMillis")), arrayToList(arrayOf("ASC", "ASC"))))
                _indicesEpisodes.add(IndexInfo("index_episodes_season_number", false, arrayToList(arrayOf("season", "number")), arrayToList(arrayOf("ASC", "ASC"))))
                val _infoEpisodes: TableInfo = TableInfo("episodes", _columnsEpisodes, _foreignKeysEpisodes, _indicesEpisodes)
                val _existingEpisodes: TableInfo = readTableInfo(connection, "episodes")
                if (!_infoEpisodes.equals(_existingEpisodes)) {
                    return ValidationResult(false, "episodes(com.quavedex.flix.models.Episode).\n Expected:\n" + _infoEpisodes + "\n" + " Found:\n" + _existingEpisodes)
                }
                val _columnsMovies: MutableMap<String, ColumnInfo> = LinkedHashMap()
                _columnsMovies.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsMovies.put("title", ColumnInfo(0, "title", "TEXT", null, true, 1))
                _columnsMovies.put("overview", ColumnInfo(0, "overview", "TEXT", null, false, 1))
                _columnsMovies.put("runtime", ColumnInfo(0, "runtime", "INTEGER", null, false, 1))
                _columnsMovies.put("trailer", ColumnInfo(0, "trailer", "TEXT", null, false, 1))
                _columnsMovies.put("quality", ColumnInfo(0, "quality", "TEXT", null, false, 1))
                _columnsMovies.put("rating", ColumnInfo(0, "rating", "REAL", null, false, 1))
                _columnsMovies.put("poster", ColumnInfo(0, "poster", "TEXT", null, false, 1))
                _columnsMovies.put("banner", ColumnInfo(0, "banner", "TEXT", null, false, 1))
                _columnsMovies.put("isFavorite", ColumnInfo(0, "isFavorite", "INTEGER", null, true, 1))
                _columnsMovies.put("released", ColumnInfo(0, "released", "TEXT", null, false, 1))
                _columnsMovies.put("favoritedAtMillis", ColumnInfo(0, "favoritedAtMillis", "INTEGER", null, false, 1))
                // In movies the NOT NULL watch flag is isWatched, as in episodes, not isWatching
                // as in tv_shows.
                _columnsMovies.put("isWatched", ColumnInfo(0, "isWatched", "INTEGER", null, true, 1))
                _columnsMovies.put("watchedDate", ColumnInfo(0, "watchedDate", "TEXT", null, false, 1))
                _columnsMovies.put("lastEngagementTimeUtcMillis", ColumnInfo(0, "lastEngagementTimeUtcMillis", "INTEGER", null, false, 1))
                _columnsMovies.put("lastPlaybackPositionMillis", ColumnInfo(0, "lastPlaybackPositionMillis", "INTEGER", null, false, 1))
                _columnsMovies.put("durationMillis", ColumnInfo(0, "durationMillis", "INTEGER", null, false, 1))
                val _foreignKeysMovies: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                // Left empty, which matches the absence of any CREATE INDEX for movies.
                val _indicesMovies: MutableSet<IndexInfo> = LinkedHashSet()
                val _infoMovies: TableInfo = TableInfo("movies", _columnsMovies, _foreignKeysMovies, _indicesMovies)
                val _existingMovies: TableInfo = readTableInfo(connection, "movies")
                if (!_infoMovies.equals(_existingMovies)) {
                    return ValidationResult(false, "movies(com.quavedex.flix.models.Movie).\n Expected:\n" + _infoMovies + "\n" + " Found:\n" + _existingMovies)
                }
                // In seasons, number is the only NOT NULL column besides id, so its entry is the
                // only other one that passes true.
                val _columnsSeasons: MutableMap<String, ColumnInfo> = LinkedHashMap()
                _columnsSeasons.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsSeasons.put("number", ColumnInfo(0, "number", "INTEGER", null, true, 1))
                _columnsSeasons.put("title", ColumnInfo(0, "title", "TEXT", null, false, 1))
                _columnsSeasons.put("poster", ColumnInfo(0, "poster", "TEXT", null, false, 1))
                _columnsSeasons.put("tvShow", ColumnInfo(0, "tvShow", "TEXT", null, false, 1))
                val _foreignKeysSeasons: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesSeasons: MutableSet<IndexInfo> = LinkedHashSet()
                _indicesSeasons.add(IndexInfo("index_seasons_tvShow_number", false, arrayToList(arrayOf("tvShow", "number")), arrayToList(arrayOf("ASC", "ASC"))))
                val _infoSeasons: TableInfo = TableInfo("seasons", _columnsSeasons, _foreignKeysSeasons, _indicesSeasons)
                val _existingSeasons: TableInfo = readTableInfo(connection, "seasons")
                if (!_infoSeasons.equals(_existingSeasons)) {
                    return ValidationResult(false, "seasons(com.quavedex.flix.models.Season).\n Expected:\n" + _infoSeasons + "\n" + " Found:\n" + _existingSeasons)
                }
                // tv_shows is checked last, and its expected shape repeats branch 0, since both
                // branches create the same table.
                val _columnsTvShows: MutableMap<String, ColumnInfo> = LinkedHashMap()
                _columnsTvShows.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsTvShows.put("title", ColumnInfo(0, "title", "TEXT", null, true, 1))
                _columnsTvShows.put("overview", ColumnInfo(0, "overview", "TEXT", null, false, 1))
                _columnsTvShows.put("runtime", ColumnInfo(0, "runtime", "INTEGER", null, false, 1))
                _columnsTvShows.put("trailer", ColumnInfo(0, "trailer", "TEXT", null, false, 1))
                _columnsTvShows.put("quality", ColumnInfo(0, "quality", "TEXT", null, false, 1))
                _columnsTvShows.put("rating", ColumnInfo(0, "rating", "REAL", null, false, 1))
                _columnsTvShows.put("poster", ColumnInfo(0, "poster", "TEXT", null, false, 1))
                _columnsTvShows.put("banner", ColumnInfo(0, "banner", "TEXT", null, false, 1))
                _columnsTvShows.put("isFavorite", ColumnInfo(0, "isFavorite", "INTEGER", null, true, 1))
                _columnsTvShows.put("released", ColumnInfo(0, "released", "TEXT", null, false, 1))
                _columnsTvShows.put("favoritedAtMillis", ColumnInfo(0, "favoritedAtMillis", "INTEGER", null, false, 1))
                _columnsTvShows.put("isWatching", ColumnInfo(0, "isWatching", "INTEGER", null, true, 1))
                val _foreignKeysTvShows: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesTvShows: MutableSet<IndexInfo> = LinkedHashSet()
                _indicesTvShows.add(IndexInfo("index_tv_shows_isWatching", false, singleItemList("isWatching"), singleItemList("ASC")))
                val _infoTvShows: TableInfo = TableInfo("tv_shows", _columnsTvShows, _foreignKeysTvShows, _indicesTvShows)
                val _existingTvShows: TableInfo = readTableInfo(connection, "tv_shows")
                if (!_infoTvShows.equals(_existingTvShows)) {
                    return ValidationResult(false, "tv_shows(com.quavedex.flix.models.TvShow).\n Expected:\n" + _infoTvShows + "\n" + " Found:\n" + _existingTvShows)
                }
                // Reached only when all four tables matched.
                return ValidationResult(true, null)
            }
            else -> {
                // Expects the same tv_shows shape as branch 0; only onOpen treats these two cases
                // differently.
                val _columnsTvShows: MutableMap<String, ColumnInfo> = LinkedHashMap()
                _columnsTvShows.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsTvShows.put("title", ColumnInfo(0, "title", "TEXT", null, true, 1))
                _columnsTvShows.put("overview", ColumnInfo(0, "overview", "TEXT", null, false, 1))
                _columnsTvShows.put("runtime", ColumnInfo(0, "runtime", "INTEGER", null, false, 1))
                _columnsTvShows.put("trailer", ColumnInfo(0, "trailer", "TEXT", null, false, 1))
                _columnsTvShows.put("quality", ColumnInfo(0, "quality", "TEXT", null, false, 1))
                _columnsTvShows.put("rating", ColumnInfo(0, "rating", "REAL", null, false, 1))
                _columnsTvShows.put("poster", ColumnInfo(0, "poster", "TEXT", null, false, 1))
                _columnsTvShows.put("banner", ColumnInfo(0, "banner", "TEXT", null, false, 1))
                _columnsTvShows.put("isFavorite", ColumnInfo(0, "isFavorite", "INTEGER", null, true, 1))
                _columnsTvShows.put("released", ColumnInfo(0, "released", "TEXT", null, false, 1))
                _columnsTvShows.put("favoritedAtMillis", ColumnInfo(0, "favoritedAtMillis", "INTEGER", null, false, 1))
                _columnsTvShows.put("isWatching", ColumnInfo(0, "isWatching", "INTEGER", null, true, 1))
                val _foreignKeysTvShows: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesTvShows: MutableSet<IndexInfo> = LinkedHashSet()
                _indicesTvShows.add(IndexInfo("index_tv_shows_isWatching", false, singleItemList("isWatching"), singleItemList("ASC")))
                val _infoTvShows: TableInfo = TableInfo("tv_shows", _columnsTvShows, _foreignKeysTvShows, _indicesTvShows)
                val _existingTvShows: TableInfo = readTableInfo(connection, "tv_shows")
                if (!_infoTvShows.equals(_existingTvShows)) {
                    return ValidationResult(false, "tv_shows(com.quavedex.flix.models.TvShow).\n Expected:\n" + _infoTvShows + "\n" + " Found:\n" + _existingTvShows)
                }
                return ValidationResult(true, null)
            }
        }
    }
}
