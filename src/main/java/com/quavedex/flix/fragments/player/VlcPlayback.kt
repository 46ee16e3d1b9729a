/*
 * Wraps one libVLC library and one media player that persist across calls. open builds both lazily
 * and reuses them for later media. stop halts playback but keeps them. release frees the player
 * before the library and clears both fields, so the next open builds them again.
 */
package com.quavedex.flix.fragments.player

import android.content.Context
import android.net.Uri
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

/** The TV player's libVLC engine, shown in [layout]; made on the first [open]. */
class VlcPlayback(private val context: Context, private val layout: VLCVideoLayout) {
    private var libVlc: LibVLC? = null
    private var player: MediaPlayer? = null

    /** Plays [uri] from [positionMs]. */
    fun open(uri: String, positionMs: Long, autoPlay: Boolean) {
        // The option is passed to libVLC as a command-line flag; the library is built once and
        // kept in libVlc.
        val lib = libVlc ?: LibVLC(context, arrayListOf("--http-reconnect")).also { libVlc = it }
        val mp = player ?: MediaPlayer(lib).also {
            // Views are attached only when the player is made; later opens reuse that attachment.
            it.attachViews(layout, null, true, false)
            player = it
        }
        Media(lib, Uri.parse(uri)).also {
            mp.setMedia(it)
            // Once set, the player holds its own reference to the media, so the local one is
            // released at once.
            it.release()
        }
        if (autoPlay) mp.play()
        // The seek follows play; a position of zero or less skips it.
        if (positionMs > 0) mp.setTime(positionMs)
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        player?.let {
            it.stop()
            it.detachViews()
            it.release()
        }
        player = null
        libVlc?.release()
        libVlc = null
    }
}
