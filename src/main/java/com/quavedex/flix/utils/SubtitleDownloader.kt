/*
 * Downloads one addon subtitle over HTTP into a temp file and returns a file Uri pointing at it,
 * naming the file from the subtitle label and taking its extension from the URL path.
 */
package com.quavedex.flix.utils

import android.net.Uri
import java.io.File
import okhttp3.Request

class SubtitleDownloader(
    private val sub: AddonSubtitle
) {

    suspend fun download(): Uri {
        val url = sub.url
        val ext = when {
            url.lowercase().substringBefore('?').endsWith(".vtt") -> "vtt"
            url.lowercase().substringBefore('?').endsWith(".ass") -> "ass"
            url.lowercase().substringBefore('?').endsWith(".ssa") -> "ssa"
            else -> "srt"
        }
        // A label of "Eng (CC)" becomes "eng-cc", capped at 40 characters; a label with no letters
        // or digits ends up empty and is replaced by "addon".
        val safe = sub.label.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-').take(40)
        val file = File.createTempFile("stremio-${safe.ifEmpty { "addon" }}-", ".$ext")
        val request = Request.Builder().url(url).get().build()
        HttpClients.client().newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) error("Subtitle request failed: HTTP ${resp.code}")
            val body = resp.body ?: error("Empty subtitle body")
            file.outputStream().use { out -> body.byteStream().copyTo(out) }
        }
        return Uri.fromFile(file)
    }
}
