package player

import app.mediaserver.PlaybackTracker
import app.player.handlers.LoadAggregatedSources
import app.player.handlers.LoadEasynewsSources
import app.player.handlers.PlayerEvent
import app.player.handlers.ServerListUpdater
import app.player.sources.SourceCollector
import com.quavedex.flix.debrid.DebridResolver
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.models.Video
import com.quavedex.flix.session.SessionManager
import com.quavedex.flix.torrents.DebridTorrentSource
import com.quavedex.flix.utils.ProviderHolder
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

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

/**
 * Searches every source of [type] at once, each into its slot (0 the debrid-cached torrents of the
 * config's indexers and stream addons, 1 the current provider, 3 the media servers, 4 Easynews; the
 * first commit names no source for slot 2): the screens see the list grow ([PlayerViewModel.servers]),
 * and once every source answered it is handed on whole. A source that fails gives no servers.
 */
suspend fun loadServers(vm: PlayerViewModel, type: Video.Type) {
    vm.loadingState.value = true
    try {
        val id = when (type) {
            is Video.Type.Movie -> type.id
            is Video.Type.Episode -> type.id
        }
        val sink: SourceCollector = Mutex()
        val lists = Array<List<Video.Server>>(5) { emptyList() }
        coroutineScope {
            launch {
                ServerListUpdater.update(sink, lists, vm, 0, runCatching { DebridTorrentSource.buildServers(type) }.getOrDefault(emptyList()))
            }
            launch {
                val servers = runCatching { ProviderHolder.current?.getServers(id, type) }.getOrNull()
                ServerListUpdater.update(sink, lists, vm, 1, servers.orEmpty())
            }
            launch { LoadAggregatedSources(type, sink, lists, vm).load() }
            launch { LoadEasynewsSources(type, sink, lists, vm).load() }
        }
        vm.post(PlayerEvent.ServersLoaded(lists.flatMap { it }))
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
    // Playback starts: the panel counts the account's devices playing at once, and past its limit nothing plays
    val session = SessionManager.start()
    if (session is SessionManager.Result.Limit) {
        vm.post(PlayerEvent.ErrorEvent(IllegalStateException("This account already plays on ${session.max} devices at once.")))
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
