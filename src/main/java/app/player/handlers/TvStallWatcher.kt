/*
 * Runs on the TV fragment's handler every 5 seconds while the player buffers with playWhenReady
 * set. It selects the next server once buffering has held the position within 500 ms for 30
 * seconds.
 */
package app.player.handlers

import android.os.Handler
import android.util.Log
import com.quavedex.flix.fragments.player.PlayerTvFragment
import kotlin.jvm.internal.Ref

class TvStallWatcher(
    private val fragment: PlayerTvFragment,
    private val counter: Ref.IntRef,
    private val handler: Handler,
) : Runnable {
    override fun run() {
        // Playback state 2 is buffering
        if (fragment.exoPlayer == null ||
            fragment.player().playbackState != 2 ||
            !fragment.player().playWhenReady
        ) return
        val pos = fragment.player().currentPosition
        if (pos <= fragment.lastPosition + 500) {
            val sc = counter.element + 5000
            counter.element = sc
            if (sc >= 30_000) {
                fragment.currentServer?.let { current ->
                    if (fragment.stalledSourceName != current.name) {
                        fragment.stalledSourceName = current.name
                        val servers = fragment.servers
                        // A current server missing from the list gives index -1 + 1, which selects
                        // the first server.
                        val next = servers.getOrNull(servers.indexOf(current) + 1)
                        if (next != null) {
                            Log.i("PlayerTvFragment", "Source stalled ~30s, switching to next: ${next.name}")
                            fragment.playerViewModel().selectServer(next)
                            return
                        }
                    }
                }
            } else handler.postDelayed(this, 5000)
        } else {
            // More than 500 ms of progress, for example lastPosition 10000 to pos 10600, restarts
            // the stall count from the new position.
            fragment.lastPosition = pos
            counter.element = 0
            handler.postDelayed(this, 5000)
        }
    }
}
