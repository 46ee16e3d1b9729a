package playback

/** Subtitle state of the video playing: cleared when another video starts. */
object StremioSubtitleManager {
    var extraBuffering: Boolean = false
    var provider: String? = null
}

object StremioSubtitleCache {
    var videoId: String? = null
}
