/*
 * Concrete Room database behind AniWorldDatabase. It declares a single table, tv_shows, for
 * invalidation tracking and clearing, adds no auto-migrations or type converters, and hands
 * opening to SchemaOpenHelper. The tv-show DAO is created lazily on first request and then reused.
 * The schema helper must call onConnectionOpened so that the tracker is tied to the open
 * connection.
 */
package com.quavedex.flix.database

import androidx.room.RoomOpenDelegate
import app.data.tvshow.TvShowDao
import app.data.tvshow.TvShowDaoImpl
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import androidx.room.InvalidationTracker
import schema.SchemaOpenHelper

class AniWorldDatabase_Impl : AniWorldDatabase() {
  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    return _autoMigrations
  }

  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "tv_shows")

  override fun createOpenDelegate(): RoomOpenDelegate = SchemaOpenHelper(this, 0)

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecs = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecs
  }

  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _typeConvertersMap[TvShowDao::class] = listOf()
    return _typeConvertersMap
  }

  override fun tvShowDao(): TvShowDao = _tvShowDao.value

  /**
   * There is one DAO per database instance; the lazy delegate builds it on the first tvShowDao
   * call.
   */
  private val _tvShowDao: Lazy<TvShowDao> = lazy { TvShowDaoImpl(this, 0) }

  override fun clearAllTables() {
    // Empties only tv_shows, the one table this database declares.
    super.performClear(false, "tv_shows")
  }

  /** Called by the schema helper once the database is open. */
  fun onConnectionOpened(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }
}
