/*
 * Turns a magnet URI into a direct playback URL through three GET calls to the debrid API. First
 * it uploads the magnet, then reads its status by the returned id, then unlocks the first file
 * link. resolveCachedMagnet runs the first two steps and hands off to unrestrictLink, which
 * callers also use on its own for plain host links. Every request goes through httpGet and carries
 * the same agent and API key query parameters. Any missing field, parse failure, network error or
 * non-ready status ends the chain with null rather than an exception.
 */
package com.quavedex.flix.debrid

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONObject

/**
 * AllDebrid: `magnet/upload` → `magnet/status` → `link/unlock`.
 */
class AllDebridClient(private val apiKey: String) : DebridClient {

    private val base = "https://api.alldebrid.com/v4"
    private val agent = "quavedex"

    override suspend fun resolveCachedMagnet(magnet: String): String? {
        // The magnet is sent as the single element of the magnets[] array parameter, and a URL
        // that fails to build returns null.
        val uploadUrl = "$base/magnet/upload".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("agent", agent)
            ?.addQueryParameter("apikey", apiKey)
            ?.addQueryParameter("magnets[]", magnet)
            ?.build() ?: return null
        val uploadBody = httpGet(uploadUrl) ?: return null
        // Only the first upload entry's id is read; a parse error or absent path gives an empty
        // string, which the blank check turns into null.
        val id = try {
            JSONObject(uploadBody).optJSONObject("data")
                ?.optJSONArray("magnets")
                ?.optJSONObject(0)
                ?.optString("id")
                .orEmpty()
        } catch (_: Exception) { "" }
        if (id.isBlank()) return null

        val statusUrl = "$base/magnet/status".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("agent", agent)
            ?.addQueryParameter("apikey", apiKey)
            ?.addQueryParameter("id", id)
            ?.build() ?: return null
        val statusBody = httpGet(statusUrl) ?: return null
        val link = try {
            val magnetInfo = JSONObject(statusBody).optJSONObject("data")
                ?.optJSONObject("magnets")
            // Status is compared with Ready ignoring case, and any other value returns null.
            if (magnetInfo == null || magnetInfo.optString("status").equals("Ready", true).not()) return null
            // Only the first listed link is unlocked, so a magnet with several files resolves to
            // whichever link comes first.
            val first = magnetInfo.optJSONArray("links")?.optJSONObject(0) ?: return null
            first.optString("link")
        } catch (_: Exception) { return null }
        if (link.isBlank()) return null
        return unrestrictLink(link)
    }

    override suspend fun unrestrictLink(link: String): String? {
        val url = "$base/link/unlock".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("agent", agent)
            ?.addQueryParameter("apikey", apiKey)
            ?.addQueryParameter("link", link)
            ?.build() ?: return null
        val body = httpGet(url) ?: return null
        return try {
            val obj = JSONObject(body)
            // A status other than success returns null, even when data holds a link.
            if (!obj.optString("status").equals("success", true)) return null
            obj.optJSONObject("data")?.optString("link")?.takeIf { it.isNotBlank() }
        } catch (_: Exception) { null }
    }

    /**
     * Runs the blocking OkHttp call on the IO dispatcher; use closes the response, and an empty
     * body or any exception becomes null.
     */
    private suspend fun httpGet(url: HttpUrl): String? = withContext(Dispatchers.IO) {
        try {
            val req = Request.Builder().url(url).get().build()
            HttpClients.client().newCall(req).execute().use { resp ->
                resp.body?.string().orEmpty().takeIf { it.isNotBlank() }
            }
        } catch (_: Exception) { null }
    }
}
