package app.player.handlers

import android.widget.Toast
import app.navigation.NavigationHelper
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import kotlinx.coroutines.flow.FlowCollector

/** The phone player's reactions to the view model's events: pick a server, play it, step on, or leave. */
class UiStateCollector(private val fragment: PlayerMobileFragment) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        with(fragment) {
            when (value) {
                is PlayerEvent.ServersLoaded -> {
                    servers = value.servers
                    binding.settings.menu.servers = value.servers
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
