package app.player.handlers

import app.player.sources.SourceCollector
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.models.Video
import kotlinx.coroutines.sync.withLock

/**
 * Puts one source's servers in its slot and hands the merged list (the slots in order, whatever order the
 * sources finish in) on to the player's screens, as the season screen's SourcesFetcher.mergeSources does.
 */
internal object ServerListUpdater {
    suspend fun update(
        sink: SourceCollector,
        lists: Array<List<Video.Server>>,
        viewModel: PlayerViewModel,
        slot: Int,
        servers: List<Video.Server>,
    ) {
        sink.withLock {
            lists[slot] = servers
            viewModel.serverList.value = lists.flatMap { it }
        }
    }
}
