/*
 * A SubtitleResult case carrying only the exception behind it.
 */
package app.player.handlers

data class FailedSubDLSubtitles(val error: Exception) : SubtitleResult()
