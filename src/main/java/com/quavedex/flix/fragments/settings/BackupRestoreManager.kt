package com.quavedex.flix.fragments.settings

import android.content.Context
import androidx.room.Room
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Backup of the library of the current provider: as JSON (movies, tv shows, episodes with their favourite and
 * watched state) or as a zip of its database file. An import reads the whole backup before it writes, so a
 * broken one changes nothing; the rows it holds are added to the library or replace the same ids.
 */
class BackupRestoreManager(context: Context) {
    private val context = context.applicationContext
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd").create()

    private class Library(val movies: List<Movie>, val tvShows: List<TvShow>, val episodes: List<Episode>)

    private suspend fun read(db: AppDatabase) = Library(
        db.movieDao().observeAllMovies().first(),
        db.tvShowDao().getAll().first(),
        db.episodeDao().observeEpisodes().first(),
    )

    private fun write(library: Library) {
        val db = AppDatabase.getInstance(context)
        // Each row is written as the backup has it, replacing the stored row of its id.
        library.tvShows.forEach { db.tvShowDao().insert(it) }
        library.movies.forEach { db.movieDao().insertMovie(it) }
        db.episodeDao().insertEpisodes(library.episodes)
    }

    suspend fun exportBackup(): String? = withContext(Dispatchers.IO) {
        gson.toJson(read(AppDatabase.getInstance(context)))
    }

    suspend fun importBackup(content: String): Boolean = withContext(Dispatchers.IO) {
        val library = try {
            val root = JsonParser.parseString(content).asJsonObject
            if (!root.has("movies") || !root.has("tvShows") || !root.has("episodes")) return@withContext false
            gson.fromJson(root, Library::class.java)
        } catch (e: RuntimeException) {
            return@withContext false
        }
        write(library)
        true
    }

    /** The database file with its write-ahead log, after a checkpoint, as zip entries named like the files. */
    suspend fun exportDatabase(): ByteArray? = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance(context)
        db.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close()
        val file = File(db.openHelper.writableDatabase.path!!)
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            listOf(file, File(file.path + "-wal")).filter { it.isFile }.forEach {
                zip.putNextEntry(ZipEntry(it.name))
                it.inputStream().use { input -> input.copyTo(zip) }
                zip.closeEntry()
            }
        }
        out.toByteArray()
    }

    /** Opens the zip's database on its own (older versions migrate) and adds its rows to the library. */
    suspend fun importDatabase(bytes: ByteArray): Boolean = withContext(Dispatchers.IO) {
        val dir = File(context.cacheDir, "db-import").apply { deleteRecursively(); mkdirs() }
        try {
            var main: File? = null
            try {
                ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
                    generateSequence { zip.nextEntry }.forEach { entry ->
                        val name = File(entry.name).name
                        if (entry.isDirectory || name.isEmpty()) return@forEach
                        File(dir, name).outputStream().use { zip.copyTo(it) }
                        if (!name.endsWith("-wal") && !name.endsWith("-shm") && !name.endsWith("-journal")) main = File(dir, name)
                    }
                }
            } catch (e: java.io.IOException) {
                return@withContext false
            }
            val file = main ?: return@withContext false
            val backup = Room.databaseBuilder(context, AppDatabase::class.java, file.path)
                .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4,
                    AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_6_7, AppDatabase.MIGRATION_7_8)
                .build()
            val library = try { read(backup) } catch (e: Exception) { return@withContext false } finally { backup.close() }
            write(library)
            true
        } finally {
            dir.deleteRecursively()
        }
    }

    /** Empties the app's cache folders. */
    suspend fun refreshCache() = withContext(Dispatchers.IO) { cache.CacheUtils.clearAll(context) }
}
