package com.quavedex.flix.utils

import okhttp3.Request
import java.io.IOException
import java.io.InputStream

/** The bytes at the asset's download URL; an answer other than 2xx throws. The caller closes the stream. */
@Throws(IOException::class)
fun openAssetStream(asset: AppUpdate.Release.Asset): InputStream {
    val response = HttpClients.client().newCall(Request.Builder().url(asset.browserDownloadUrl).build()).execute()
    if (!response.isSuccessful) {
        response.close()
        throw IOException("Download of ${asset.name} failed: HTTP ${response.code}")
    }
    return response.body!!.byteStream()
}
