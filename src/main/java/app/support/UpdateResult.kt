package app.support

/** What the main view model reports about an app update: the check's release, then the download's steps. */
sealed class UpdateResult

/** Sent before any download work. */
object StartedDownloadingUpdate : UpdateResult()

/** The download failed; [e] says at which step. */
data class UpdateFailedStep(val e: Exception) : UpdateResult()
