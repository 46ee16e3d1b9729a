/*
 * Keeps the TV player fragment's buffering indicator, controls and layout in step with ExoPlayer
 * events. While buffering, a watchdog polls the position every five seconds and re-selects the
 * current server once playback stalls. On a player error with the engine resolving to auto, it
 * retries the same server in VLC once. Otherwise it moves to the next entry in the fragment's
 * loaded server list.
 */
package app.player.handlers

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.utils.AppSetting
import app.AppContextHolder

class PlayerTvListener(@JvmField val fragment: PlayerTvFragment) : Player.Listener {

    // exoPlayer is lateinit in the fragment; reading it before assignment throws
    private fun isExoPlayerCreated(): Boolean =
        try {
            fragment.exoPlayer
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }

    override fun onIsPlayingChanged(isPlaying: Boolean) =
        fragment.updatePlaying(isPlaying)

    @Suppress("CyclomaticComplexMethod")
    override fun onPlaybackStateChanged(playbackState: Int) {
        // A watchdog of an earlier buffering ends with it
        fragment.bufferingWatchdog?.let { fragment.handler.removeCallbacks(it) }
        fragment.bufferingWatchdog = null
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                fragment.binding.pbPlayerBuffering.isVisible = true
                fragment.updateControls()
                if (isExoPlayerCreated()) {
                    // Kept on the fragment because the removal at the top of this method goes
                    // through fragment.handler, so the next state change can cancel this watchdog.
                    val handler = Handler(Looper.getMainLooper()).also { fragment.handler = it }
                    fragment.savedPosition = fragment.requirePlayer.currentPosition
                    // Counts consecutive polls in which the position did not move and resets
                    // whenever it advances.
                    var count = 0

                    // Re-selects the server when the position stops advancing while buffering
                    fragment.bufferingWatchdog = object : Runnable {
                        override fun run() {
                            val curr = fragment.requirePlayer.currentPosition
                            if (curr == fragment.savedPosition) {
                                count++
                            } else {
                                count = 0
                                fragment.savedPosition = curr
                            }
                            // Polls run every 5000 ms and savedPosition is taken before the first
                            // one. An unchanged position gives count 1 at 5 s and 2 at 10 s, so
                            // about ten seconds of stall triggers the reselect.
                            if (count >= 2) {
                                val currentServer = fragment.selectedServer
                                if (currentServer != null) {
                                    fragment.viewModel.selectServer(currentServer)
                                    // Returning skips the repost and ends this watchdog, while
                                    // with no selected server it keeps polling.
                                    return
                                }
                            }
                            handler.postDelayed(this, 5000L)
                        }
                    }.also { handler.postDelayed(it, 5000L) }
                }
            }
            Player.STATE_READY -> {
                fragment.binding.pbPlayerBuffering.isVisible = false
                fragment.pendingAction = null
                fragment.updateControls()
            }
            else -> {
                fragment.binding.pbPlayerBuffering.isVisible = false
                fragment.updateControls()
            }
        }

        if (playbackState == Player.STATE_READY) {
            // Once ready, moving down from the controls' focus target lands on the progress bar.
            PlayerTvFragment.controlsFor(fragment.binding.pvPlayer.controller).nextFocusTarget
                .nextFocusDownId = R.id.exo_progress

            if (!fragment.isDestroyed) fragment.updateVideoLayout()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e("PlayerTvFragment", "onPlayerError: ", error)
        val failedServer = fragment.selectedServer
        val failedVideo = fragment.video

        // With the engine left on auto, retry the same source once in VLC
        // before moving on to another server.
        if (!fragment.isDestroyed &&
            failedServer != null &&
            failedVideo != null &&
            failedServer != fragment.triedServer) {
            // The guard compares against triedServer, so each server gets at most one VLC retry
            // and a second error on it falls through to the next-server path.
            val ctx = fragment.requireContext()
            val preferredEngine = AppSetting.PLAYBACK_ENGINE.get() ?: "auto"
            // An explicit exoplayer preference or a supported device resolves to exoplayer, and
            // otherwise the stored preference stands, with null counting as auto. Only auto leads
            // to the retry.
            val effectiveEngine = when {
                preferredEngine == "exoplayer" ->
                    "exoplayer"
                AppContextHolder.isDeviceSupported(ctx) -> "exoplayer"
                else -> preferredEngine
            }
            if (effectiveEngine == "auto") {
                fragment.triedServer = failedServer
                Log.i("PlayerTvFragment", "ExoPlayer failed; retrying same source in VLC")
                val currentPosition = fragment.exoPlayer.currentPosition
                // A negative position is clamped to 0 before resuming.
                val pos = if (currentPosition < 0L) 0L else currentPosition
                fragment.startPlayback(failedVideo, failedServer, startPositionMs = pos, autoPlay = true)
                return
            }
        }

        // Fallback: retry with next server
        val allVideos = fragment.loadedSubVideos
        // If the selected server is not in the list, indexOf gives -1 and the next index is 0, the
        // first server. After the last entry, getOrNull yields null and nothing is selected.
        val currentServerIndex = allVideos.indexOf(fragment.selectedServer)
        val nextServer = allVideos.getOrNull(currentServerIndex + 1)
        if (nextServer != null) {
            Log.i("PlayerTvFragment", "Playback failed, trying next server: ${nextServer.name}")
            fragment.viewModel.selectServer(nextServer)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        val playedVideoGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }
        playedVideoGroups.forEach { it.length }
        // Gathers the height of each selected track in the video groups, and equal heights
        // collapse into one entry.
        buildSet {
            playedVideoGroups.forEach { group ->
                for (i in 0 until group.length) {
                    if (group.isTrackSelected(i)) add(group.getTrackFormat(i).height)
                }
            }
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        fragment.updateVideoLayout()
    }
}
