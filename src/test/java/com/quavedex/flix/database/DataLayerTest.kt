/*
 * Exercises the Room databases on Robolectric: the schema and version of each database, migration
 * of an older file, and DAO reads and writes for movies, shows and episodes. It also covers a flow
 * that watches a table, and how the current provider picks the database file. Every test runs
 * through io, which moves the body to Dispatchers.IO with a ten-second limit. tables reads table
 * names straight from sqlite_master, so assertions see the real schema rather than what the DAOs
 * expose. Most tests open their own database name (Job1 to Job4, Old), so rows from one test
 * cannot show up in another.
 */
package com.quavedex.flix.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.regex.EpisodeQuery
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.AniWorldProvider
import com.quavedex.flix.providers.SerienStreamProvider
import com.quavedex.flix.utils.CacheUtils
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import schema.SchemaOpenHelper

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    private fun <T> io(block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T = runBlocking(Dispatchers.IO) { withTimeout(10_000) { block() } }

    /**
     * Uses a read-only connection outside a transaction. Names starting with sqlite_ are internal
     * and are left out. ORDER BY makes the result comparable with a fixed expected list.
     */
    private fun tables(db: androidx.room.RoomDatabase): List<String> = performBlocking(db, true, false) { c: SQLiteConnection ->
        c.prepare("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' ORDER BY name").use {
            // step returns false once the rows run out, and column 0 holds the table name.
            buildList { while (it.step()) add(it.getText(0)) }
        }
    }

    @Test
    fun databasesOpenWithTheirSchemaAndValidateOnSecondOpen() = io {
        val app = AppDatabase.getDatabase(ctx, "Job1")
        // android_metadata and room_master_table come from Android and Room; the other four tables
        // are AppDatabase's entities.
        assertEquals(listOf("android_metadata", "episodes", "movies", "room_master_table", "seasons", "tv_shows"), tables(app))
        // The file opened as Job1 is at schema version 8.
        assertEquals(8, app.openHelper.readableDatabase.version)
        // AniWorldDatabase holds only tv_shows besides the two bookkeeping tables.
        assertEquals(listOf("android_metadata", "room_master_table", "tv_shows"), tables(AniWorldDatabase.getInstance(ctx)))
        assertEquals(5, SerienStreamDatabase.getInstance(ctx).openHelper.readableDatabase.version)
        app.close()
        // A second open of the same file checks its identity hash, and the schema matches what the helper expects.
        val again = Room.databaseBuilder(ctx, AppDatabase::class.java, "library_Job1.db").build()
        // onValidateSchema compares the tables it finds with those the helper expects.
        // expectedFoundMsg becomes the failure message if they differ.
        val valid = performBlocking(again, true, false) { c: SQLiteConnection ->
            SchemaOpenHelper(again as AppDatabase_Impl).onValidateSchema(c)
        }
        assertTrue(valid.expectedFoundMsg, valid.isValid)
        again.close()
    }

    @Test
    fun oldDatabaseFileIsMigratedKeepingItsRows() = io {
        // mkdirs creates the databases directory, which may not exist before any database has been
        // opened.
        val file = ctx.getDatabasePath("library_Old.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE tv_shows (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, isFavorite INTEGER NOT NULL)")
            it.execSQL("INSERT INTO tv_shows VALUES ('s1', 'Old show', 1)")
            // A version 7 file whose tv_shows has only three columns. Opening it through
            // getDatabase has to bring it to the current schema.
            it.version = 7
        }
        val db = AppDatabase.getDatabase(ctx, "Old")
        // The row written with plain SQL survives migration, with its stored 1 read back as
        // isFavorite true.
        val show = db.tvShowDao().findById("s1")!!
        assertEquals("Old show", show.title)
        assertTrue(show.isFavorite)
        assertEquals(listOf("android_metadata", "episodes", "movies", "room_master_table", "seasons", "tv_shows"), tables(db))
    }

    @Test
    fun fetchedMovieIsMergedWithTheStoredRowAndItsFlowReEmits() = io {
        val dao = AppDatabase.getDatabase(ctx, "Job2").movieDao()
        // Both calls use Job2: the flow watches the movies table of db, while the writes go
        // through dao.
        val db = AppDatabase.getDatabase(ctx, "Job2")
        dao.upsert(Movie(id = "m1", title = "Film", released = "2020-05-01"))
        // The favourite is set on the stored row, which is the row the later fetch is merged with.
        dao.setMovieFavorite(dao.findMovie("m1")!!, true)
        // movies is the table whose changes make the flow run the query again and emit.
        val flow: Flow<Movie?> = CacheUtils.createFlow(db, arrayOf("movies"), EpisodeQuery("m1", dao, 8))
        val first = kotlinx.coroutines.CompletableDeferred<Unit>()
        val seen = async { flow.onEach { first.complete(Unit) }.take(2).toList() }
        // The first emission must arrive before the upsert. Otherwise the upsert could be folded
        // into it, and take(2) would run into the ten-second timeout.
        first.await()
        // This fetched movie has no released date and no favourite flag. The assertions below show
        // both are kept from the stored row, while the new overview is taken.
        dao.upsert(Movie(id = "m1", title = "Film", overview = "Fetched plot"))
        val (before, after) = seen.await()
        assertEquals(null, before!!.overview)
        assertEquals("Fetched plot", after!!.overview)
        assertTrue("the stored favourite survives the fetch", after.isFavorite)
        // formatDate turns the kept released value back into 2020-05-01.
        assertEquals("2020-05-01", app.data.DatabaseProvider.formatDate(after.released))
    }

    @Test
    fun favouritesShowInTheHomeListsNewestFirstAndLeaveOnUnfavourite() = io {
        val db = AppDatabase.getDatabase(ctx, "Job3")
        val movies = db.movieDao()
        val shows = db.tvShowDao()
        movies.setMovieFavorite(Movie(id = "a", title = "A"), true)
        // The pause gives b a later favourite time than a, so the newest-first list reads b, then
        // a.
        delay(5)
        movies.setMovieFavorite(Movie(id = "b", title = "B"), true)
        shows.updateFavorite(TvShow(id = "t", title = "T"), true)
        assertEquals(listOf("b", "a"), movies.getFavorites().first().map { it.id })
        assertEquals(listOf("t"), shows.getFavorites().first().map { it.id })
        // Being favourited is enough to store both movies, yet neither counts as watched or
        // appears in a history.
        assertEquals(setOf("a", "b"), movies.getAll().first().map { it.id }.toSet())
        assertEquals(emptyList<Movie>(), movies.getWatched().first())
        assertEquals(emptyList<Movie>(), movies.getWatchHistory().first())
        assertEquals(emptyList<TvShow>(), shows.getWatchHistory().first())
        // Unfavouriting removes a row from the favourites but not from getAll.
        movies.setMovieFavorite(movies.findMovie("b")!!, false)
        shows.updateFavorite(shows.findById("t")!!, false)
        assertEquals(listOf("a"), movies.getFavorites().first().map { it.id })
        assertEquals(emptyList<TvShow>(), shows.getFavorites().first())
        assertEquals(listOf("t"), shows.getAll().first().map { it.id })
    }

    @Test
    fun showsAndEpisodesAreStoredAndTheSeasonScreenReadsThemBySeason() = io {
        val db = AppDatabase.getDatabase(ctx, "Job4")
        val shows = db.tvShowDao()
        shows.insertAll(arrayListOf(TvShow(id = "x", title = "X"), TvShow(id = "y", title = "Y")))
        shows.updateFavorite(shows.findById("x")!!, true)
        // This upsert adds a poster and keeps the favourite flag set just before it.
        shows.upsert(TvShow(id = "x", title = "X", poster = "p.jpg"))
        val x = shows.observe("x").first()!!
        assertEquals("p.jpg", x.poster)
        assertTrue(x.isFavorite)
        val s1 = Season(id = "s1", number = 1, tvShow = x)
        // The episodes are inserted out of order, and one belongs to s2. observeBySeason returns
        // only s1's episodes, sorted by number.
        db.episodeDao().insertAll(listOf(
            Episode(id = "e2", number = 2, tvShow = x, season = s1),
            Episode(id = "e1", number = 1, tvShow = x, season = s1),
            Episode(id = "f1", number = 1, tvShow = x, season = Season(id = "s2")),
        ))
        assertEquals(listOf("e1", "e2"), db.episodeDao().observeBySeason("s1").first().map { it.id })
        // The episode is read back together with its show, whose id is x.
        assertEquals("x", db.episodeDao().findEpisode("e1")!!.tvShow!!.id)
        assertTrue(db.episodeDao().hasEpisodes("x"))
    }

    @Test
    fun switchingProviderDropsTheCachedDatabase() = io {
        // ProviderHolder.current decides the database file, and getInstance returns the same
        // instance as long as the provider stays the same.
        ProviderHolder.current = SerienStreamProvider
        val first = AppDatabase.factory.getDatabase(ctx)
        assertTrue(first === AppDatabase.getInstance(ctx))
        // A new current provider has the next open follow it.
        ProviderHolder.current = AniWorldProvider
        // After the switch, getInstance opens library_AniWorld.db instead of returning the cached
        // SerienStream database.
        val second = AppDatabase.getInstance(ctx)
        assertNotSame(first, second)
        assertEquals("library_AniWorld.db", second.openHelper.databaseName)
        // Reset so later tests do not open AniWorld's database.
        ProviderHolder.current = null
    }
}
