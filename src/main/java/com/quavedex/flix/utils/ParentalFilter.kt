/*
 * Hides movies, shows and episodes that parental control does not allow. There are two modes. When
 * ProviderHolder.maxAge is set, an item is kept only if it has a kids genre. Otherwise, if TMDB is
 * enabled, an API key is present and a maximum age is configured, an item is kept only if its
 * TmdbRepository age rating is at or below that age. filterItems caches one verdict per item key
 * and age in the expiring cache, and filterCategories runs it on each category. isAllowed and the
 * isMovieAllowed/isShowAllowed pair judge one item at a time.
 */
package com.quavedex.flix.utils

import app.ui.adapters.MediaItem2
import cache.ExpiringCache
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.providers.TmdbProvider
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object ParentalFilter {

    /**
     * Keys are an item key plus "|" and the max age, e.g. "m|603||12" for movie 603 with no
     * provider name under age 12.
     */
    private val cache = ExpiringCache<String, Boolean>(24)
    private val kidsGenreIds = setOf("16", "10751", "10762")
    private val kidsGenreNames = setOf("animation", "family", "kids")

    /**
     * Types other than Movie, TvShow and Episode pass, and an Episode without a tvShow has no
     * genres and fails. A genre matches by id or by trimmed lowercased name, so " Family " counts.
     */
    private fun hasKidsGenre(item: Any): Boolean {
        val genres = when (item) {
            is Movie -> item.genres
            is TvShow -> item.genres
            is Episode -> item.tvShow?.genres.orEmpty()
            else -> return true
        }

        return genres.any { genre ->
            genre.id in kidsGenreIds ||
                    genre.name
                        .trim()
                        .lowercase() in kidsGenreNames
        }
    }

    suspend fun filterCategories(categories: ArrayList<Category>): List<Category> {

        // An unset ENABLE_TMDB counts as enabled. filterItems checks this again itself, so here
        // the check only decides whether categories are rebuilt.
        val applied = ProviderHolder.maxAge != null ||
                ((AppSetting.ENABLE_TMDB.readBoolean() ?: true) &&
                        ParentalControl.tmdbApiKey().isNotBlank() &&
                        AppSetting.PARENTAL_CONTROL_MAX_AGE.intValue() != null)

        if (applied) {
            val result = mutableListOf<Category>()
            categories.forEach { category ->

                val filteredItems = filterItems(category.list)

                // Categories left with no items are dropped from the result.
                if (filteredItems.isNotEmpty()) {

                    val newCategory = category.copy(list = filteredItems)
                    // Keeps the selection inside the shorter list, e.g. a selected index of 7 with
                    // 3 items left becomes 2.
                    newCategory.selectedIndex =
                        category.selectedIndex.coerceAtMost(filteredItems.lastIndex.coerceAtLeast(0))
                    newCategory.itemSpacing = category.itemSpacing

                    result.add(newCategory)

                }
            }
            return result
        }

        // With filtering off, the caller's list comes back as the same instance.
        return categories
    }

    suspend fun filterItems(
        items: List<Any>
    ): List<Any> {

        val applied = ProviderHolder.maxAge != null ||
                ((AppSetting.ENABLE_TMDB.readBoolean() ?: true) &&
                        ParentalControl.tmdbApiKey().isNotBlank() &&
                        AppSetting.PARENTAL_CONTROL_MAX_AGE.intValue() != null)

        if (!applied)
            return items

        // A provider max age bypasses TMDB and the cache entirely; only genres decide.
        if (ProviderHolder.maxAge != null)
            return items.filter(::hasKidsGenre)

        // The repository cache is loaded off the main thread before any rating is looked up.
        if (!TmdbRepository.loaded)
            withContext(Dispatchers.IO) {
                TmdbRepository.loadCache()
            }

        // A verdict holds for the maximum age it was given under.
        val maxAge = AppSetting.PARENTAL_CONTROL_MAX_AGE.intValue()
        // One key per item: type, id and provider
        val keys = items.map { item ->
            when (item) {
                is Movie ->
                    "m|${item.id}|${item.providerName.orEmpty()}"

                is TvShow ->
                    "t|${item.id}|${item.providerName.orEmpty()}"

                is Episode ->
                    "e|${item.tvShow?.id.orEmpty()}|${item.tvShow?.providerName.orEmpty()}"

                else ->
                    "x|${item.hashCode()}"
            }
        }
        // Episodes of one show share a key, so ten such episodes need one verdict.
        val keySet = keys.toSet()

        // A kept verdict stands; each other distinct key is checked once (kidsDistinct), and items sharing a key share
        // the verdict. False verdicts are kept too.
        val kept = keySet.associateWith { cache.get("$it|$maxAge") }
        // Keys without a verdict under the current max age; only these reach kidsDistinct.
        val fresh = kept.filterValues { it == null }.keys
        @Suppress("UNCHECKED_CAST")
        val passed = coroutineScope { kidsDistinct(fresh, items as List<MediaItem2>, ArrayList(keys)) }
            .mapTo(HashSet()) { keys[items.indexOf(it)] }
        // Every fresh key is stored, including failures, so rejected items are not rechecked until
        // the entry expires.
        fresh.forEach { cache.put("$it|$maxAge", it in passed) }
        // Order is preserved, and a cached verdict takes precedence over membership in passed.
        return items.filterIndexed { index, _ -> kept[keys[index]] ?: (keys[index] in passed) }
    }

    /**
     * A blank name gives the current provider, and "TMDb (de)" gives a new TmdbProvider("de"). Any
     * other name is looked up and may resolve to null.
     */
    private fun resolveProvider(name: String?): Provider? {

        if(name.isNullOrBlank())
            return ProviderHolder.current

        if(name.startsWith("TMDb (") && name.endsWith(")"))
            return TmdbProvider(name.substringAfter("TMDb (").substringBefore(")"))

        return Provider.findByName(name)
    }

    suspend fun getMovieAgeRating(movie: Movie): Int? {

        val provider = resolveProvider(movie.providerName)
        val language = provider?.language ?: ProviderHolder.current?.language

        // The id is tried as a TMDB id only for items from a TMDb provider, or with no provider
        // name while the current provider is TMDb.
        val shouldUse =
            provider is TmdbProvider ||
                    (movie.providerName.isNullOrBlank() &&
                            ProviderHolder.current is TmdbProvider)

        if (shouldUse)
            // A non-numeric id or a missing result falls through to the title search.
            movie.id.toIntOrNull()?.let { id ->
                TmdbRepository.getMovieById(id, language)?.let {
                    return it
                }
            }

        // Searches by title and release year; a null released date searches without a year.
        return TmdbRepository.findMovieByTitle(
            movie.title,
            movie.released?.let { Calendar.getInstance().apply { time = it } }?.get(Calendar.YEAR),
            language
        )
    }

    suspend fun getShowAgeRating(show: TvShow): Int? {

        val provider = resolveProvider(show.providerName)
        val language = provider?.language ?: ProviderHolder.current?.language

        val shouldUse =
            provider is TmdbProvider ||
                    (show.providerName.isNullOrBlank() &&
                            ProviderHolder.current is TmdbProvider)

        if (shouldUse)
            show.id.toIntOrNull()?.let { id ->
                TmdbRepository.getShowById(id, language)?.let {
                    return it
                }
            }

        return TmdbRepository.findShowByTitle(
            show.title,
            show.released?.let { Calendar.getInstance().apply { time = it } }?.get(Calendar.YEAR),
            language
        )
    }

    /**
     * Returns the item if allowed, otherwise null. An episode is judged by its show, an episode
     * without a show is rejected, and other types pass.
     */
    suspend fun isAllowed(item: Any): Any? =
        if (ProviderHolder.maxAge != null)
            item.takeIf(::hasKidsGenre)
        else
            when (item) {

                is Movie ->
                    item.takeIf {
                        isMovieAllowed(it)
                    }

                is TvShow ->
                    item.takeIf {
                        isShowAllowed(it)
                    }

                is Episode ->
                    item.takeIf {
                        item.tvShow?.let {
                            isShowAllowed(it)
                        } == true
                    }

                else ->
                    item
            }

    suspend fun isMovieAllowed(movie: Movie): Boolean {
        // Resolves the limit like filterItems' applied check and returns true when there is none.
        // An unrated movie is refused; a rating of 16 under a limit of 12 fails.
        val maxAge = ProviderHolder.maxAge
            ?: (if ((AppSetting.ENABLE_TMDB.readBoolean() ?: true) &&
                ParentalControl.tmdbApiKey().isNotBlank() &&
                AppSetting.PARENTAL_CONTROL_MAX_AGE.intValue() != null
            ) AppSetting.PARENTAL_CONTROL_MAX_AGE.intValue() else null)
            ?: return true
        val rating = getMovieAgeRating(movie) ?: return false
        return rating <= maxAge
    }

    suspend fun isShowAllowed(show: TvShow): Boolean {
        val maxAge = ProviderHolder.maxAge
            ?: (if ((AppSetting.ENABLE_TMDB.readBoolean() ?: true) &&
                ParentalControl.tmdbApiKey().isNotBlank() &&
                AppSetting.PARENTAL_CONTROL_MAX_AGE.intValue() != null
            ) AppSetting.PARENTAL_CONTROL_MAX_AGE.intValue() else null)
            ?: return true
        // Shows follow the same rule: a missing rating is refused, and a rating equal to the limit
        // passes.
        val rating = getShowAgeRating(show) ?: return false
        return rating <= maxAge
    }
}
