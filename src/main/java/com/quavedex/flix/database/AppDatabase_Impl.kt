/*
 * Concrete Room database behind AppDatabase with four tables: episodes, movies, seasons and
 * tv_shows. The invalidation tracker watches these tables and clearAllTables empties them. It adds
 * no auto-migrations, registers each of the four DAO types with an empty converter list, and
 * leaves opening to SchemaOpenHelper, which must call onConnectionOpened to start the tracker on
 * the new connection. Each DAO is built lazily on its first accessor call and reused for the life
 * of this instance.
 */
package com.quavedex.flix.database

import androidx.room.RoomOpenDelegate
import app.data.tvshow.EpisodeDao
import app.data.tvshow.EpisodeDaoImpl
import app.data.tvshow.MovieDao
import app.data.tvshow.MovieDaoImpl
import app.data.tvshow.SeasonDao
import dao.SeasonDaoImpl
import app.data.tvshow.TvShowDao
import app.data.tvshow.TvShowDaoImpl
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import androidx.room.InvalidationTracker
import schema.SchemaOpenHelper

class AppDatabase_Impl : AppDatabase() {
  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    return _autoMigrations
  }

  /**
   * The same four table names appear in clearAllTables; the tracker observes only the tables named
   * here.
   */
  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "episodes", "movies", "seasons", "tv_shows")

  override fun createOpenDelegate(): RoomOpenDelegate = SchemaOpenHelper(this)

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecs = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecs
  }

  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _typeConvertersMap[MovieDao::class] = listOf()
    _typeConvertersMap[TvShowDao::class] = listOf()
    _typeConvertersMap[SeasonDao::class] = listOf()
    _typeConvertersMap[EpisodeDao::class] = listOf()
    return _typeConvertersMap
  }

  override fun tvShowDao(): TvShowDao = _tvShowDao.value

  override fun seasonDao(): SeasonDao = _seasonDao.value

  override fun episodeDao(): EpisodeDao = _episodeDao.value

  override fun movieDao(): MovieDao = _movieDao.value

  companion object {
    @JvmField
    public val SCHEMA_VERSION: Int = 0
  }

  /**
   * DAOs belong to one instance, so an AppDatabase for another provider file gets its own set.
   */
  private val _tvShowDao: Lazy<TvShowDao> = lazy { TvShowDaoImpl(this, 1) }

  private val _seasonDao: Lazy<SeasonDao> = lazy { SeasonDaoImpl(this) }

  private val _episodeDao: Lazy<EpisodeDao> = lazy { EpisodeDaoImpl(this) }

  private val _movieDao: Lazy<MovieDao> = lazy { MovieDaoImpl(this) }

  override fun clearAllTables() {
    super.performClear(false, "episodes", "movies", "seasons", "tv_shows")
  }

  /** Called by the schema helper once the database is open. */
  fun onConnectionOpened(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }
}
