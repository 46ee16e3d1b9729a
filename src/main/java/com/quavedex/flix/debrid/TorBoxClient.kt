package com.quavedex.flix.debrid

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Implements DebridClient against the TorBox HTTP API, authenticating every request with the API
 * key as a bearer token.
 */
class TorBoxClient(private val apiKey: String) : DebridClient {

    /**
     * Every endpoint URL below is built by appending a path and query string to this base.
     */
    private val base = "https://api.torbox.app/v1/api"

    private fun authedGet(url: String) = Request.Builder()
        .url(url).header("Authorization", "Bearer $apiKey").get().build()

    private fun authedPost(url: String, body: FormBody) = Request.Builder()
        .url(url).header("Authorization", "Bearer $apiKey").post(body).build()

    /**
     * Form-encodes a query value as UTF-8, so for example a space becomes '+'.
     */
    internal fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    // Returns the response body, or null on failure or a blank body.
    private suspend fun http(request: Request): String? = withContext(Dispatchers.IO) {
        try {
            // execute blocks the thread, which is why the call runs on Dispatchers.IO; any
            // exception yields null, and the status code is not checked, so a non-blank error body
            // is still returned.
            val resp = HttpClients.client().newCall(request).execute()
            // use closes the response even if reading the body throws.
            resp.use { r -> r.body?.string()?.takeIf { it.isNotBlank() } }
        } catch (e: Exception) { null }
    }

    /**
     * Lowercases the btih value so later comparisons with API hashes ignore case;
     * "magnet:?xt=urn:BTIH:ABC123&dn=x" gives "abc123", since the character class stops at '&';
     * with no btih parameter the result is null.
     */
    private fun infoHash(magnet: String): String? =
        Regex("xt=urn:btih:([A-Za-z0-9]+)", RegexOption.IGNORE_CASE)
            .find(magnet)?.groupValues?.get(1)?.lowercase()

    // Batched lookup of which of the given hashes are cached, via GET /torrents/checkcached
    // with a comma-separated hash list.
    override suspend fun cachedHashes(hashes: List<String>): Set<String> {
        // An empty input returns without sending any request.
        if (hashes.isEmpty()) return emptySet()
        // Lowercasing before toSet collapses hashes that differ only in case, so each one is
        // queried once.
        val wanted = hashes.map { it.lowercase() }.toSet()
        // Results from all chunks accumulate here; 120 unique hashes are sent as three requests of
        // 50, 50 and 20.
        val out = HashSet<String>()
        // Query in chunks of 50 hashes.
        wanted.chunked(50).forEach { chunk ->
            val hashParam = chunk.joinToString(",") { enc(it) }
            val url = base + "/torrents/checkcached?hash=" + hashParam + "&format=object&list_files=false"
            // A failed or blank response skips only this chunk, so the result can be partial
            // rather than failing as a whole.
            val body = http(authedGet(url)) ?: return@forEach
            try {
                val json = JSONObject(body)
                if (!json.optBoolean("success", false)) return@forEach
                val data = json.opt("data")
                when (data) {
                    // Keys of the data object are the cached hashes.
                    is JSONObject -> data.keys().forEach { key ->
                        if (key.lowercase() in wanted) out.add(key.lowercase())
                    }
                    // A list of entries carrying a "hash" field.
                    is JSONArray -> for (i in 0 until data.length()) {
                        // Missing hash fields become empty strings and are dropped by the blank
                        // check below.
                        val h = data.optJSONObject(i)?.optString("hash")?.lowercase().orEmpty()
                        if (h.isNotBlank() && h in wanted) out.add(h)
                    }
                    else -> {}
                }
            } catch (_: Exception) {}
        }
        // The returned hashes are lowercase and always a subset of the requested set.
        return out
    }

    override suspend fun resolveCachedMagnet(magnet: String): String? {
        // A magnet without a btih hash cannot be checked and yields null immediately.
        val hash = infoHash(magnet) ?: return null

        // 1) Instant-availability check.
        val checkUrl = base + "/torrents/checkcached?hash=" + enc(hash) + "&format=list&list_files=false"
        val checkBody = http(authedGet(checkUrl)) ?: return null
        val cached = try {
            val j = JSONObject(checkBody)
            // The torrent counts as cached only when success is true and data is a non-empty array
            // or object; parse errors count as not cached.
            if (!j.optBoolean("success", false)) false else {
                val data = j.opt("data")
                when (data) {
                    is JSONArray -> data.length() > 0
                    is JSONObject -> data.length() > 0
                    else -> false
                }
            }
        } catch (e: Exception) { false }
        // Returning here means an uncached torrent is never added to the account.
        if (!cached) return null

        // 2) Add the torrent and remember its id if the response carries one.
        val createUrl = base + "/torrents/createtorrent"
        // Declared var because it may be filled from the create response or later from mylist.
        var torrentId: Int? = null
        http(authedPost(createUrl, FormBody.Builder().add("magnet", magnet).build()))?.let { body ->
            try {
                val data = JSONObject(body).optJSONObject("data")
                // torrent_id is preferred over id, and the -1 default turns a missing field into
                // null; if creation fails, the loop below can still find the torrent by hash.
                torrentId = data?.optInt("torrent_id", -1)?.takeIf { it >= 0 }
                if (torrentId == null) torrentId = data?.optInt("id", -1)?.takeIf { it >= 0 }
            } catch (_: Exception) {}
        }

        // 3) Find the torrent in mylist and request a link for its largest file.
        //    Up to three attempts, one second apart.
        for (attempt in 0 until 3) {
            // bypass_cache is sent so a freshly added torrent can show up in the list.
            val listBody = http(authedGet(base + "/torrents/mylist?bypass_cache=true"))
            val torrents = listBody?.let {
                try { JSONObject(it).optJSONArray("data") } catch (e: Exception) { null }
            }
            if (torrents != null) {
                for (i in 0 until torrents.length()) {
                    val t = torrents.optJSONObject(i) ?: continue
                    val tid = t.optString("hash").lowercase() == hash || t.optInt("id", -1) == (torrentId ?: -1)
                    if (!tid) continue
                    // When creation returned no id, the id of the matched list entry is adopted
                    // for the download request.
                    if (torrentId == null) {
                        t.optInt("id", -1).takeIf { it >= 0 }?.let { torrentId = it }
                    }
                    val files = t.optJSONArray("files") ?: continue
                    // Picks the largest file, keeping the first on ties; sizes 100, 500, 500
                    // select the second file.
                    var bestSize = -1L; var bestId = -1
                    for (j in 0 until files.length()) {
                        val f = files.optJSONObject(j) ?: continue
                        val size = f.optLong("size", 0)
                        if (size > bestSize) { bestSize = size; bestId = f.optInt("id", -1) }
                    }
                    // Without a torrent id or a usable file id, this entry is skipped and the scan
                    // continues.
                    val tidVal = torrentId ?: continue
                    if (bestId < 0) continue
                    // The key is also passed as an encoded token query parameter in addition to
                    // the header.
                    val dlUrl = base + "/torrents/requestdl?token=" + enc(apiKey) +
                            "&torrent_id=$tidVal&file_id=$bestId"
                    val link = http(authedGet(dlUrl))?.let {
                        try { JSONObject(it).optString("data") } catch (e: Exception) { null }
                    }
                    // A blank or unparsable data field moves on to the next entry or attempt.
                    if (!link.isNullOrBlank()) return link
                }
            }
            // At most three list fetches with two one-second waits between them before giving up
            // with null.
            if (attempt < 2) delay(1000)
        }
        return null
    }

    // Turns a hoster link into a direct link via the web-download endpoints:
    // createwebdownload, then poll mylist, then requestdl(web_id).
    override suspend fun unrestrictLink(link: String): String? {
        // If the web download cannot be created, the method returns null.
        val createBody = http(
            authedPost(
                base + "/webdl/createwebdownload",
                FormBody.Builder().add("link", link).build()
            )
        ) ?: return null
        // webdownload_id is preferred over id; when both are missing or unparsable the method
        // returns null.
        val webId = try {
            val d = JSONObject(createBody).optJSONObject("data")
            d?.optInt("webdownload_id", -1)?.takeIf { it >= 0 }
                ?: d?.optInt("id", -1)?.takeIf { it >= 0 }
        } catch (_: Exception) { null } ?: return null

        for (attempt in 0 until 3) {
            val listBody = http(authedGet(base + "/webdl/mylist?bypass_cache=true"))
            val items = listBody?.let {
                try { JSONObject(it).optJSONArray("data") } catch (_: Exception) { null }
            }
            if (items != null) {
                for (i in 0 until items.length()) {
                    val item = items.optJSONObject(i) ?: continue
                    // Only the entry whose id equals the created download id is used.
                    if (item.optInt("id", -1) != webId) continue
                    // Uses the first file's id, falling back to 0 when the files array, its first
                    // entry or its id is absent.
                    val fileId = item.optJSONArray("files")?.optJSONObject(0)?.optInt("id", 0) ?: 0
                    val dlUrl = base + "/webdl/requestdl?token=" + enc(apiKey) +
                            "&web_id=" + webId + "&file_id=" + fileId
                    val url = http(authedGet(dlUrl))?.let {
                        try { JSONObject(it).optString("data") } catch (_: Exception) { null }
                    }
                    if (!url.isNullOrBlank()) return url
                }
            }
            // Same retry schedule as for torrents: three list polls, one second apart.
            if (attempt < 2) delay(1000)
        }
        return null
    }
}
