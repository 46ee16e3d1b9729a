/*
 * Creates an empty temp file whose prefix and extension come from the asset name, minus any
 * directory.
 */
package com.quavedex.flix.utils

import java.io.File

class AssetTempFileCreator(private val asset: AppUpdate.Release.Asset) {

    fun createTempFile(): File {
        val fileName = File(asset.name).name
        return File.createTempFile("${fileName.substringBeforeLast(".")}-", ".${File(asset.name).extension}")
    }
}
