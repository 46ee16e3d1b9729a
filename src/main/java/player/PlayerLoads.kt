package player

import app.mediaserver.PlaybackTracker
import app.player.handlers.PlayerEvent
import com.quavedex.flix.debrid.DebridResolver
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.ProviderHolder

/** Which neighbour episode to play. */
enum class Direction { PREVIOUS, NEXT }

/** The player opens: the screens may show the source picker while the servers load. */
suspend fun initialLoad(vm: PlayerViewModel, type: Video.Type) {
    vm.post(PlayerEvent.IdleEvent)
}

/** The item [id] of [type] starts loading. */
suspend fun loadSource(id: String, vm: PlayerViewModel, type: Video.Type) {
    vm.currentType = type
    vm.currentId = id
    vm.post(PlayerEvent.LoadingVideo(PlayerEvent.Item(id)))
}

/** Asks the current provider for the servers of [type]; an error closes the player with its message. */
suspend fun loadServers(vm: PlayerViewModel, type: Video.Type) {
    vm.loadingState.value = true
    try {
        val id = when (type) {
            is Video.Type.Movie -> type.id
            is Video.Type.Episode -> type.id
        }
        val provider = ProviderHolder.current ?: error("No provider selected")
        val servers = provider.getServers(id, type)
        vm.serverList.value = servers
        vm.post(PlayerEvent.ServersLoaded(servers))
    } catch (e: Exception) {
        vm.post(PlayerEvent.ErrorEvent(e))
    } finally {
        vm.loadingState.value = false
    }
}

/**
 * The server's stream: a debrid torrent's magnet becomes the service's direct link first (through
 * [DebridResolver.videoOf]); a server without a link, or one no account resolves, asks for the next one.
 */
suspend fun selectServer(server: Video.Server, vm: PlayerViewModel) {
    val video = if (server.src.isBlank()) null else DebridResolver.videoOf(server)
    if (video == null) {
        vm.post(PlayerEvent.NextServerRequested(server))
        return
    }
    // A media server's item (its id is the catalog's composedId) is told that playback started
    PlaybackTracker.startPlayback(server.id)
    vm.post(PlayerEvent.VideoLoadedState(video.copy(type = video.type ?: server.type), server))
}

/** Another episode was picked: the screen re-opens for it. */
suspend fun handleEpisodeSelected(vm: PlayerViewModel, episode: Video.Type.Episode) {
    vm.episodeFlow.emit(episode)
}
