/*
 * Decides whether a remote minimum version requires an update, and downloads the APK asset into
 * the cache directory. checkForUpdate compares the version numbers of this build and the cached
 * remote config using parseVersion. downloadAsset is a suspend function that runs its file and
 * stream setup on the IO dispatcher.
 */
package com.quavedex.flix.utils

import android.content.Context
import com.quavedex.flix.config.RemoteConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

object UpdateChecker {

    /**
     * Returns a single release when the remote minimum version is newer than this build,
     * otherwise an empty list.
     */
    @JvmStatic
    fun checkForUpdate(): List<AppUpdate.Release> {
        // With no cached config there is no update.
        val config = RemoteConfigStore.cached() ?: return emptyList()
        val minVersion = config.minAppVersion.trim()
        val apkUrl = config.apkUrl.trim()
        // A blank minimum version or APK URL also means no update.
        if (minVersion.isNotEmpty() && apkUrl.isNotEmpty()) {
            // Version of this build, compared part by part with the remote minimum
            val current = parseVersion("1.8.5")
            val required = parseVersion(minVersion)
            val max = maxOf(current.size, required.size)
            var index = 0
            // Missing parts count as 0. Example: [1,8,5] against "1.9" → [1,9] differs at index 1
            // where 8 < 9, so a release is returned. Against "1.8" the 5 > 0 gives empty, and
            // equal versions end the loop with an empty list.
            while (index < max) {
                val currentPart = if (index in current.indices) current[index] else 0
                val requiredPart = if (index in required.indices) required[index] else 0
                if (currentPart != requiredPart) {
                    if (currentPart < requiredPart) {
                        return listOf(
                            AppUpdate.Release(
                                minVersion,
                                "",
                                listOf(
                                    AppUpdate.Release.Asset(
                                        "quavedex-update-.apk",
                                        "application/vnd.android.package-archive",
                                        apkUrl
                                    )
                                )
                            )
                        )
                    }
                    return emptyList()
                }
                index++
            }
        }
        return emptyList()
    }

    @JvmStatic
    fun parseVersion(version: String): ArrayList<Int> {
        // Example: "v2.0.1-beta" splits to [2,0,1,0]. "10rc" keeps its leading digits as 10, and a
        // part with no leading digit becomes 0.
        val normalized = version.trim().removePrefix("v")
        return normalized.split(*charArrayOf('.', '_', '-', '+', ' ')).mapTo(ArrayList()) {
            it.takeWhile(Char::isDigit).toIntOrNull() ?: 0
        }
    }

    @Throws(IOException::class)
    suspend fun downloadAsset(context: Context, asset: AppUpdate.Release.Asset): File {
        // Earlier downloaded APKs in the cache are removed before the new download
        withContext(Dispatchers.IO) { context.cacheDir.listFiles().orEmpty().filter { it.extension == "apk" }.forEach { it.delete() } }
        val output = withContext(Dispatchers.IO) { AssetTempFileCreator(asset).createTempFile() }
        // Both streams are closed by use even if the copy fails, and any IOException reaches the
        // caller.
        withContext(Dispatchers.IO) { openAssetStream(asset) }.use { input ->
            output.outputStream().use { target ->
                input.copyTo(target)
            }
        }
        return output
    }
}
