package com.quavedex.flix.database

import androidx.recyclerview.widget.k0_2
import app.data.tvshow.TvShowDao
import app.data.tvshow.TvShowDao_Impl
import kotlin.reflect.KClass
import q1.i_2
import schema.SchemaOpenHelper

class SerienStreamDatabase_Impl : SerienStreamDatabase() {
  override fun e(autoMigrationSpecs: Map<KClass<*>, Any>): List<Any> {
    val _autoMigrations = mutableListOf<Any>()
    return _autoMigrations
  }

  /**
   * Only the tv_shows table is registered for this database.
   */
  override fun f(): i_2 = i_2(this, mutableMapOf(), mutableMapOf(), "tv_shows")

  override fun g(): k0_2 = SchemaOpenHelper(this, 2)

  override fun l(): Set<KClass<*>> {
    val _autoMigrationSpecs = mutableSetOf<KClass<*>>()
    return _autoMigrationSpecs
  }

  override fun n(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // TvShowDao is registered with an empty converter list.
    _typeConvertersMap[TvShowDao::class] = listOf()
    return _typeConvertersMap
  }

  override fun tvShowDao(): TvShowDao = _tvShowDao.value

  /**
   * Built on first tvShowDao() call. Kotlin's default lazy mode is synchronized, so every caller
   * gets the same instance.
   */
  private val _tvShowDao: Lazy<TvShowDao> = lazy { TvShowDao_Impl(this) }
}
