package com.quavedex.flix.database

import androidx.recyclerview.widget.k0_2
import app.data.tvshow.EpisodeDao
import app.data.tvshow.EpisodeDao_Impl
import app.data.tvshow.MovieDao
import app.data.tvshow.MovieDao_Impl
import app.data.tvshow.SeasonDao
import app.data.tvshow.SeasonDao_Impl
import app.data.tvshow.TvShowDao
import app.data.tvshow.TvShowDao_Impl
import kotlin.reflect.KClass
import q1.i_2
import schema.SchemaOpenHelper

class AppDatabase_Impl : AppDatabase() {
  override fun e(autoMigrationSpecs: Map<KClass<*>, Any>): List<Any> {
    val _autoMigrations = mutableListOf<Any>()
    return _autoMigrations
  }

  /**
   * Registers all four tables, listed in alphabetical order.
   */
  override fun f(): i_2 = i_2(this, mutableMapOf(), mutableMapOf(), "episodes", "movies", "seasons", "tv_shows")

  /**
   * Unlike the other two databases, no second argument is passed here.
   */
  override fun g(): k0_2 = SchemaOpenHelper(this)

  override fun l(): Set<KClass<*>> {
    val _autoMigrationSpecs = mutableSetOf<KClass<*>>()
    return _autoMigrationSpecs
  }

  override fun n(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // Every DAO gets an empty converter list. mutableMapOf keeps insertion order, which is not the
    // order of the accessors below.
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
   * Each DAO is built on first access and then reused. Kotlin's default lazy mode synchronizes its
   * creation.
   */
  private val _tvShowDao: Lazy<TvShowDao> = lazy { TvShowDao_Impl(this) }

  private val _seasonDao: Lazy<SeasonDao> = lazy { SeasonDao_Impl(this) }

  private val _episodeDao: Lazy<EpisodeDao> = lazy { EpisodeDao_Impl(this) }

  private val _movieDao: Lazy<MovieDao> = lazy { MovieDao_Impl(this) }
}
