/*
 * Models a release as a tag name, optional body text and a list of assets, each with a name,
 * content type and download URL.
 */
package com.quavedex.flix.utils

class AppUpdate {
    data class Release(
        val tagName: String,
        val body: String? = null,
        val assets: List<Asset> = emptyList()
    ) {
        data class Asset(
            val name: String,
            val contentType: String,
            val browserDownloadUrl: String
        )
    }
}
