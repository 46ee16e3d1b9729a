/*
 * Sends one playback state for a resolved item to its server. It picks a Plex or an Emby/Jellyfin
 * client from the config's type string. An unknown type sends nothing, and a failed call is only
 * logged.
 */
package app.mediaserver

import android.util.Log

class ProgressReporter(
    private val entry: ResolvedItem,
    private val positionMs: Long,
    private val durationMs: Long,
    private val state: PlaybackState,
) {
    suspend fun report() {
        val item = entry.item
        val config = entry.config
        val svc = when (config.type) {
            "plex" -> PlexSource(config)
            "jellyfin", "emby" -> EmbyClient(config)
            else -> return
        }
        try {
            svc.reportProgress(item.serverItemId, positionMs, durationMs, state)
        } catch (e: Throwable) {
            Log.w("MSProgress", "report ${state.name} for ${item.title} failed: ${e.message}")
        }
    }
}
