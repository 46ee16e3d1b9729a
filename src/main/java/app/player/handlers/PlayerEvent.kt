package app.player.handlers

import com.quavedex.flix.models.Video

/** What the player view model reports to the player screens (mobile and TV), in order. */
abstract class PlayerEvent {
    /** The player screen opens; nothing is loaded yet. */
    object IdleEvent : PlayerEvent()

    /** The item [movie] starts loading. */
    data class LoadingVideo(val movie: Item) : PlayerEvent()

    /** The servers that offer the item. */
    data class ServersLoaded(val servers: List<Video.Server>) : PlayerEvent()

    /** The server [extractor] resolved to [video]: play it. */
    data class VideoLoadedState(val video: Video, val extractor: Video.Server) : PlayerEvent()

    /** [extractor] gave no playable video: try the next server. */
    data class NextServerRequested(val extractor: Video.Server) : PlayerEvent()

    data class ErrorEvent(val error: Throwable) : PlayerEvent()

    data class Item(val id: String)
}
