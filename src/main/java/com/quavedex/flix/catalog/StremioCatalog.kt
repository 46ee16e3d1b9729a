package com.quavedex.flix.catalog

import android.util.Log
import com.quavedex.flix.config.RemoteConfigManager
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Genre
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import com.quavedex.flix.models.Show
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Catalog backed by the Stremio addons in the panel config.
 *
 * The manifests of the configured addons (RemoteConfigStore addons) are read
 * for their catalogs, and catalog pages are converted to TMDB-backed
 * Movie/TvShow items.
 *
 * Catalogs are merged across addons, de-duplicated and cached together with a
 * signature of the addon set, so config changes invalidate the cache.
 */
object StremioCatalog {

    private const val TAG = "StremioCatalog"

    /** Rows fetched for the initial home render. */
    private const val HOME_FIRST = 6
    private const val MAX_ROWS = 40

    private const val PER_CALL_TIMEOUT_MS = 7_000L
    private const val MANIFEST_TIMEOUT_MS = 7_000L
    /** Upper bound for the one-time panel refresh. */
    private const val CONFIG_REFRESH_TIMEOUT_MS = 8_000L

    /** Catalogs resolved for the addon set described by [cacheSig]. */
    @Volatile private var cache: List<Cat>? = null
    @Volatile private var cacheSig: String? = null

    /** Whether the panel config has already been refreshed in this process. */
    @Volatile private var configRefreshed = false
    private val configMutex = Mutex()

    data class Cat(
        val base: String,    // addon base URL (for /catalog calls)
        val type: String,    // "movie" | "series"
        val id: String,      // catalog id
        val name: String,    // display name
    )

    // ---------------------------------------------------------------------
    // Public surface (returns null when no usable addon catalogs are found).
    // ---------------------------------------------------------------------

    /** Home categories: a header row with the first row's leading items, then the first [HOME_FIRST] rows. */
    suspend fun homeCategories(): List<Category>? = withContext(Dispatchers.IO) {
        val cats = resolveAll()
        if (cats.isEmpty()) return@withContext null
        val first = buildRows(cats.take(HOME_FIRST))
        if (first.isEmpty()) return@withContext null
        // The header row reuses up to five leading items of the first row and has an empty name.
        val firstRow = first.first().list.take(5)
        val out = ArrayList<Category>(first.size + 1)
        if (firstRow.isNotEmpty()) out.add(Category("", firstRow))
        out.addAll(first)
        out
    }

    /** Rows beyond the initially fetched ones. */
    suspend fun homeCategoriesMore(): List<Category>? = withContext(Dispatchers.IO) {
        val cats = resolveAll()
        // With HOME_FIRST or fewer catalogs, the home call already fetched every row.
        if (cats.size <= HOME_FIRST) return@withContext null
        val rows = buildRows(cats.drop(HOME_FIRST))
        rows.ifEmpty { null }
    }

    suspend fun movies(page: Int): List<Movie>? =
        aggregate(page, "movie")?.filterIsInstance<Movie>()?.takeIf { it.isNotEmpty() }

    suspend fun tvShows(page: Int): List<TvShow>? =
        aggregate(page, "series")?.filterIsInstance<TvShow>()?.takeIf { it.isNotEmpty() }

    /**
     * Union of all addon catalogs of [type] paged by [page];
     * de-duplicated, stable order.
     */
    private suspend fun aggregate(page: Int, type: String): List<Show>? = withContext(Dispatchers.IO) {
        val cats = resolveAll().filter { it.type == type }
        if (cats.isEmpty()) return@withContext null
        // Skip 100 items per page.
        val skip = (page - 1) * 100
        val all = coroutineScope {
            cats.map { c -> async { fetchCatalog(c.base, c.type, c.id, skip) } }.awaitAll()
        }.flatten()
        if (all.isEmpty()) return@withContext null
        val seen = HashSet<String>()
        val out = ArrayList<Show>()
        for (item in all) {
            // Items are de-duplicated by TMDB id across all catalogs of the type; the first
            // catalog listing an id keeps its entry.
            val id = when (item) {
                is Movie -> item.id
                is TvShow -> item.id
                else -> continue
            }
            if (id.isNotBlank() && seen.add(id)) out.add(item)
        }
        out
    }

    // ---------------------------------------------------------------------
    // Internals
    // ---------------------------------------------------------------------

    /** Refreshes the panel config once per process; later calls only load the stored config. */
    private suspend fun ensureConfig() {
        // This fast path skips the mutex; configRefreshed is volatile, so a value set under the
        // lock is seen here.
        if (configRefreshed) { RemoteConfigManager.ensureLoaded(); return }
        // Mutex: concurrent first calls refresh once, not N times.
        configMutex.withLock {
            if (configRefreshed) return
            // withTimeoutOrNull yields null on timeout, so refreshed is true only when
            // refreshAndApply finished in time.
            val refreshed = withTimeoutOrNull(CONFIG_REFRESH_TIMEOUT_MS) {
                RemoteConfigManager.refreshAndApply(); true
            } == true
            // Fall back to the stored config when the refresh did not complete or left nothing cached.
            if (!refreshed || RemoteConfigStore.cached() == null) {
                RemoteConfigManager.ensureLoaded()
            }
            // This is set even when the refresh failed or timed out, so the panel is contacted at
            // most once per process.
            configRefreshed = true
            Log.i(TAG, "panel config " + (if (refreshed) "refreshed from panel" else "cache fallback") +
                " on restart; addons=" + (RemoteConfigStore.cached()?.addons?.size ?: 0))
        }
    }

    private suspend fun resolveAll(): List<Cat> {
        ensureConfig()
        val addons = RemoteConfigStore.cached()?.addons.orEmpty()
        // The signature is the trimmed addon URLs in config order, so reordering, adding or
        // removing an addon invalidates the cache, while renaming one does not.
        val sig = addons.joinToString("|") { it.url.trim() }
        val ch = cache
        if (ch != null && cacheSig == sig) return ch
        // An empty addon list is cached too, so repeated calls make no network requests until the
        // config changes.
        if (addons.isEmpty()) {
            cache = emptyList(); cacheSig = sig
            return emptyList()
        }

        val perAddon = coroutineScope {
            addons.map { addon ->
                async {
                    val u = addon.url.trim()
                    if (!u.startsWith("http", true)) return@async emptyList<Cat>()
                    val base = u.removeSuffix("/manifest.json").removeSuffix("/")
                    // A manifest that times out, fails or is blank yields no catalogs for that
                    // addon instead of failing the whole resolve.
                    val body = httpGet(u, MANIFEST_TIMEOUT_MS) ?: return@async emptyList()
                    try {
                        val cs = JSONObject(body).optJSONArray("catalogs") ?: return@async emptyList()
                        val res = ArrayList<Cat>(cs.length())
                        for (i in 0 until cs.length()) {
                            val c = cs.optJSONObject(i) ?: continue
                            val type = c.optString("type").trim()
                            val id = c.optString("id").trim()
                            if (type.isEmpty() || id.isEmpty()) continue
                            // Skip catalogs needing a required extra param OTHER than the
                            // standard "skip" pagination.
                            val extra = c.optJSONArray("extra")
                            var ok = true
                            if (extra != null) for (e in 0 until extra.length()) {
                                val eo = extra.optJSONObject(e) ?: continue
                                // A required extra named "skip" is allowed because paging supplies
                                // it; any other required extra makes the catalog unusable without
                                // input, so it is dropped.
                                if (eo.optString("name").trim() != "skip" && eo.optBoolean("isRequired", false)) {
                                    ok = false; break
                                }
                            }
                            if (!ok) continue
                            res.add(Cat(base, type, id, c.optString("name").trim().ifEmpty { id }))
                        }
                        res
                    } catch (_: Exception) { emptyList() }
                }
            }.awaitAll()
        }
        // Flatten in input order, de-dup by base+type+id, cap.
        val seen = HashSet<String>()
        val merged = ArrayList<Cat>()
        // The first addon wins on duplicates, and merging stops after MAX_ROWS catalogs even if
        // later addons have unseen ones.
        outer@ for (list in perAddon) for (c in list) {
            if (merged.size >= MAX_ROWS) break@outer
            if (seen.add("${c.base}|${c.type}|${c.id}")) merged.add(c)
        }
        // The result is cached even when every addon failed, so an empty list is returned until
        // the addon set changes.
        cache = merged; cacheSig = sig
        Log.i(TAG, "addons[] from panel (${addons.size}): " +
            addons.joinToString(" | ") { "${it.name}=${it.url}" })
        Log.i(TAG, "merged ${merged.size} catalog rows: " +
            merged.take(25).joinToString(", ") { "${it.type}/${it.id}(${it.name})" })
        return merged
    }

    private fun rowName(c: Cat): String {
        val t = if (c.type == "series") " — Series" else ""
        return "${c.name}$t"
    }

    /** Fetch the listed catalogs in parallel → display Categories (non-empty). */
    private suspend fun buildRows(cats: List<Cat>): List<Category> = coroutineScope {
        cats.map { c ->
            async {
                val list = fetchCatalog(c.base, c.type, c.id, skip = 0)
                if (list.isEmpty()) null else Category(rowName(c), list)
            }
        }.awaitAll().filterNotNull()
    }

    /**
     * One Stremio catalog page → Movie/TvShow items. Requires a TMDB id (directly
     * from `moviedb_id`, or parsed from a `tmdb:`-prefixed id).
     */
    private suspend fun fetchCatalog(base: String, type: String, id: String, skip: Int): List<Show> {
        // Page 1 gives skip 0 and uses the plain catalog path; page 3 gives skip 200 and the path
        // ends in "/skip=200.json". A page of 0 or less gives a negative skip and is fetched as
        // the first page.
        val url = if (skip > 0) "$base/catalog/$type/$id/skip=$skip.json" else "$base/catalog/$type/$id.json"
        val body = httpGet(url, PER_CALL_TIMEOUT_MS) ?: return emptyList()
        return try {
            val metas = JSONObject(body).optJSONArray("metas") ?: return emptyList()
            val out = ArrayList<Show>(metas.length())
            for (i in 0 until metas.length()) {
                val m = metas.optJSONObject(i) ?: continue
                // The id comes from moviedb_id when positive, otherwise from an id like "tmdb:603"
                // giving 603. Ids such as "tt0133093" do not parse, so those metas are skipped.
                val tmdbId = m.optLong("moviedb_id", 0L).takeIf { it > 0 }
                    ?: m.optString("id").trim().removePrefix("tmdb:").toLongOrNull()?.takeIf { it > 0 }
                    ?: continue
                // Metas without a name are skipped rather than shown blank.
                val name = m.optString("name").trim().ifEmpty { continue }
                // The release value comes from "released", then "year", then "releaseInfo",
                // whichever is first non-blank.
                val released = m.optString("released").takeIf { it.isNotBlank() }
                    ?: m.optString("year").takeIf { it.isNotBlank() }
                    ?: m.optString("releaseInfo").takeIf { it.isNotBlank() }
                val rating = m.optString("imdbRating").toDoubleOrNull()
                val poster = m.optString("poster").takeIf { it.isNotBlank() }
                // Only the backdrop is downsized; the poster URL is kept as given.
                val backdrop = m.optString("background").takeIf { it.isNotBlank() }
                    ?.let(::downsizeTmdb)
                val imdb = m.optString("imdb_id").takeIf { it.startsWith("tt") }
                val genres = m.optJSONArray("genres")?.let { ga ->
                    (0 until ga.length()).mapNotNull { ga.optString(it).trim().takeIf(String::isNotEmpty) }
                }?.map { Genre(it, it) }.orEmpty()
                val overview = m.optString("description").takeIf { it.isNotBlank() }
                // Any type other than "series" is built as a Movie.
                if (type == "series") {
                    out.add(TvShow(
                        id = tmdbId.toString(), title = name, overview = overview,
                        released = released,
                        rating = rating, banner = backdrop,
                        poster = poster, imdbId = imdb,
                        genres = genres
                    ))
                } else {
                    out.add(Movie(
                        id = tmdbId.toString(), title = name, overview = overview,
                        released = released,
                        rating = rating, banner = backdrop,
                        poster = poster, imdbId = imdb,
                        genres = genres
                    ))
                }
            }
            out
        } catch (_: Exception) { emptyList() }
    }

    /** Rewrites TMDB image URLs to the w500 size. */
    private fun downsizeTmdb(url: String): String =
        if (url.contains("image.tmdb.org/t/p/"))
            /**
             * For example, "/t/p/original/x.jpg" and "/t/p/w1280/x.jpg" both become
             * "/t/p/w500/x.jpg".
             */
            url.replace(Regex("""/t/p/(original|w\d{3,4}|h\d{3,4})/"""), "/t/p/w500/")
        else url

    /** [timeoutMs] bounds the whole call, so a server that hangs gives up on time. */
    private fun httpGet(url: String, timeoutMs: Long): String? {
        return try {
            val call = HttpClients.client().newCall(Request.Builder().url(url).get().build())
            call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS)
            // A blank body is returned as null, so callers treat it the same as a failed request.
            call.execute()
                .use { it.body?.string()?.takeIf(String::isNotBlank) }
        } catch (_: Exception) { null }
    }
}
