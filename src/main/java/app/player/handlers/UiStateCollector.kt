package app.player.handlers

import android.widget.Toast
import androidx.media3.common.MediaMetadata
import app.navigation.NavigationHelper
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import com.quavedex.flix.utils.MediaServer
import com.quavedex.flix.utils.setServers
import kotlinx.coroutines.flow.FlowCollector

/** The phone player's reactions to the view model's events: pick a server, play it, step on, or leave. */
class UiStateCollector(private val fragment: PlayerMobileFragment) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        with(fragment) {
            when (value) {
                is PlayerEvent.ServersLoaded -> {
                    servers = value.servers
                    binding.settings.menu.servers = value.servers
                    // As on TV: the servers' names (an audio track without one is named after its server's tag)
                    player.playlistMetadata = MediaMetadata.Builder().setServers(value.servers.map { MediaServer(it.id, it.name) }).build()
                    if (servers.isEmpty()) return leave("No servers found for this content.")
                    // The server the season screen handed over, else the picker (or the first with autoPlay)
                    val preferred = args.serverId?.takeIf { it.isNotBlank() }?.let { id -> servers.find { it.id == id } }
                    when {
                        preferred != null -> viewModel.selectServer(preferred)
                        args.autoPlay -> viewModel.selectServer(servers.first())
                        else -> showSources()
                    }
                }
                is PlayerEvent.VideoLoadedState -> play(value.video, value.extractor)
                is PlayerEvent.NextServerRequested -> {
                    val next = servers.getOrNull(servers.indexOf(value.extractor) + 1)
                    if (next != null) viewModel.selectServer(next) else leave("All servers failed to load the video.")
                }
                is PlayerEvent.ErrorEvent -> leave(value.error.message ?: "")
                else -> {}
            }
        }
    }

    private fun leave(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
        NavigationHelper.controllerFor(fragment).navigateBack()
    }
}
