/*
 * Queries the Premiumize API over OkHttp on the IO dispatcher. cachedHashes sends the hashes as
 * batched GET cache checks, while magnet resolution and link unrestricting both go through one
 * POST helper that returns a direct link. Each failure, whether a bad URL, a network error, a
 * blank body, malformed JSON or a non-success status, gives an empty result or null rather than
 * throwing.
 */
package com.quavedex.flix.debrid

import com.quavedex.flix.utils.HttpClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Premiumize.me. Endpoints:
 *   GET  /cache/check?apikey=&items[]=<hash>&...
 *   POST /transfer/directdl  form(src=magnet|hoster link) + apikey query
 *        → {status, content:[{link,...}]}; the first non-blank link is the
 *        direct URL.
 */
class PremiumizeClient(private val apiKey: String) : DebridClient {

    private val base = "https://www.premiumize.me/api"

    override suspend fun cachedHashes(hashes: List<String>): Set<String> = withContext(Dispatchers.IO) {
        if (hashes.isEmpty()) return@withContext emptySet()
        // Hashes are lowercased first, so the returned set holds lowercase forms: input ["ABC"]
        // with a true response yields {"abc"}.
        val norm = hashes.map { it.lowercase() }
        val out = HashSet<String>()
        // Batches of at most 100 hashes per request, so 250 hashes make three calls of 100, 100
        // and 50; a batch that fails is skipped while the others still count.
        for (chunk in norm.chunked(100)) {
            val url = "$base/cache/check".toHttpUrlOrNull()?.newBuilder()?.apply {
                addQueryParameter("apikey", apiKey)
                for (h in chunk) addQueryParameter("items[]", h)
            }?.build() ?: continue
            val body = runCatching {
                HttpClients.client().newCall(Request.Builder().url(url).get().build()).execute()
                    .use { it.body?.string().orEmpty() }.ifBlank { null }
            }.getOrNull() ?: continue

            val json = runCatching { JSONObject(body) }.getOrNull() ?: continue
            if (!json.optString("status").equals("success", true)) continue
            val resp = json.optJSONArray("response") ?: continue
            // Flags are matched to hashes by position, so response [true,false] for chunk [a,b]
            // adds only a; minOf ignores extra entries and tolerates a short array.
            for (i in 0 until minOf(resp.length(), chunk.size)) {
                if (resp.optBoolean(i, false)) out.add(chunk[i])
            }
        }
        out
    }

    override suspend fun resolveCachedMagnet(magnet: String): String? = directDl(magnet)

    override suspend fun unrestrictLink(link: String): String? = directDl(link)

    /**
     * The API key travels in the query string and the magnet or link in the form field src, and
     * the content entries are scanned in order.
     */
    private suspend fun directDl(src: String): String? = withContext(Dispatchers.IO) {
        val url = "$base/transfer/directdl".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("apikey", apiKey)?.build() ?: return@withContext null
        val body = FormBody.Builder().add("src", src).build()
        val resp = runCatching {
            HttpClients.client().newCall(Request.Builder().url(url).post(body).build()).execute()
                .use { it.body?.string().orEmpty() }.ifBlank { null }
        }.getOrNull() ?: return@withContext null

        val json = runCatching { JSONObject(resp) }.getOrNull() ?: return@withContext null
        if (!json.optString("status").equals("success", true)) return@withContext null
        val content: JSONArray = json.optJSONArray("content") ?: return@withContext null
        for (i in 0 until content.length()) {
            val f = content.optJSONObject(i) ?: continue
            val link = f.optString("link")
            if (link.isNotBlank()) return@withContext link
        }
        null
    }
}
