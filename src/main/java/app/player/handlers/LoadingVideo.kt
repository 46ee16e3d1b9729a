/*
 * Player event carrying the server whose video is being loaded.
 */
package app.player.handlers

import com.quavedex.flix.models.Video

internal data class LoadingVideo(
    val server: Video.Server,
) : PlayerEvent()
