/*
 * Subtitle event that carries the exception from a failed Stremio subtitle load; equality and
 * hashing depend only on that exception.
 */
package app.player.handlers

class FailedStremioSubtitles(val error: Exception) : SubtitleEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailedStremioSubtitles) return false

        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "FailedStremioSubtitles(error=$error)"
    }
}
