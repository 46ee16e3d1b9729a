/*
 * Resolves magnets and hoster links through the Real-Debrid REST API with a Bearer token.
 * resolveCachedMagnet chains four calls: add the magnet, select all files, read the torrent info,
 * then hand the first link to unrestrictLink. http() runs on the IO dispatcher and turns any
 * exception or blank body into null, and each step returns null early on missing data. Nothing
 * here waits or polls, so a torrent whose status is not yet "downloaded" at the info step gives
 * null.
 */
package com.quavedex.flix.debrid

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

/**
 * Real-Debrid. authed() builds requests carrying the Bearer token; all
 * requests go to api.real-debrid.com.
 */
class RealDebridClient(private val apiKey: String) : DebridClient {

    private val base = "https://api.real-debrid.com/rest/1.0"

    private fun authed(url: String): okhttp3.Request.Builder =
        okhttp3.Request.Builder().url(url).header("Authorization", "Bearer $apiKey")

    private suspend fun http(req: okhttp3.Request): String? = withContext(Dispatchers.IO) {
        runCatching {
            HttpClients.client().newCall(req).execute().use { it.body?.string().orEmpty() }.ifBlank { null }
        }.getOrNull()
    }

    /** Uses the interface's default lookup. */
    override suspend fun cachedHashes(hashes: List<String>): Set<String> =
        super.cachedHashes(hashes)

    override suspend fun resolveCachedMagnet(magnet: String): String? {
        // 1) Add the magnet.
        val add = http(
            authed("$base/torrents/addMagnet")
                .post(FormBody.Builder().add("magnet", magnet).build()).build()
        ) ?: return null
        // A body that is not JSON, or has no id, leaves id blank and stops the chain before any
        // file selection.
        val id = runCatching { JSONObject(add).optString("id") }.getOrNull().orEmpty()
        if (id.isBlank()) return null

        // 2) Select all files; the response is ignored.
        http(
            authed("$base/torrents/selectFiles/$id")
                .post(FormBody.Builder().add("files", "all").build()).build()
        )

        // 3) Look up the torrent; only a "downloaded" torrent's first link is used.
        val info = http(authed("$base/torrents/info/$id").get().build()) ?: return null
        val firstLink = runCatching {
            JSONObject(info).let { root ->
                if (!root.optString("status").equals("downloaded", true)) return null
                val links = root.optJSONArray("links") ?: return null
                if (links.length() == 0) return null
                links.optString(0)
            }
        }.getOrElse { return null }
        if (firstLink.isBlank()) return null

        // 4) Unrestrict the link → direct streamable URL.
        return unrestrictLink(firstLink)
    }

    override suspend fun unrestrictLink(link: String): String? {
        val req = authed("$base/unrestrict/link")
            .post(FormBody.Builder().add("link", link).build()).build()
        val resp = http(req) ?: return null
        return runCatching {
            // The direct URL is read from the download field, and a blank or missing value becomes
            // null.
            JSONObject(resp).optString("download").ifBlank { null }
        }.getOrNull()
    }
}
