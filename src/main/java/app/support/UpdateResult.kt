package app.support

/** The steps of an app update that the main screens' view model reports. */
sealed class UpdateResult

/** The update download has started. */
object StartedDownloadingUpdate : UpdateResult()

/** The update check or download failed with [error]. */
data class UpdateFailedStep(val error: Exception) : UpdateResult()
