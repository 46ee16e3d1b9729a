/*
 * Update result carrying the newer releases found and the asset to download.
 */
package app.support

import com.quavedex.flix.utils.AppUpdate.Release

data class SuccessCheckingUpdate(val newReleases: List<Any>, val asset: Release.Asset): UpdateResult()
