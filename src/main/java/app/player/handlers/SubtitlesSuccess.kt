/*
 * Subtitle event that carries a list of subtitles of any element type.
 */
package app.player.handlers

data class SubtitlesSuccess(val subtitles: List<*>) : SubtitleEvent() {
    override fun toString(): String = "SuccessSubDLSubtitles(subtitles=$subtitles)"
}
