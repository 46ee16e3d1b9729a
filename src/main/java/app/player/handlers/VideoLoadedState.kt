/*
 * A player event holding a loaded video and its server, printed as SuccessLoadingVideo.
 */
package app.player.handlers

import com.quavedex.flix.models.Video

data class VideoLoadedState(val video: Video, val server: Video.Server) : PlayerEvent() {
    override fun toString(): String = "SuccessLoadingVideo(video=$video, server=$server)"
}
