/*
 * Update result carrying the APK file that was downloaded successfully.
 */
package app.support

import java.io.File

data class SuccessDownloadingUpdate(val apk: File): UpdateResult()
