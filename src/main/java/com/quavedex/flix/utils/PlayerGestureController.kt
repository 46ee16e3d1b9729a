/*
 * Holds the player views, the audio state and the per-gesture flags that PinchZoomListener and
 * PlayerGestureListener in mode 0 read and write. Construction builds both detectors with this
 * controller as their target and installs a touch listener on the player view. onDown resets the
 * swipe state, which onScroll then uses.
 */
package com.quavedex.flix.utils

import android.content.Context
import android.media.AudioManager
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.Job

class PlayerGestureController(
    val context: Context,
    val playerView: PlayerView,
    val brightnessPanel: View,
    val brightnessBar: ProgressBar,
    val brightnessText: TextView,
    val volumePanel: View,
    val volumeBar: ProgressBar,
    val volumeText: TextView
) {

    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val sensitivity = 1.2f
    /**
     * Cancelled by onScroll whenever a panel is shown; nothing in this class assigns it.
     */
    var hideJob: Job? = null
    val scaleDetector: ScaleGestureDetector
    /**
     * Set by PinchZoomListener during a pinch; onScroll ignores swipes while it is true.
     */
    var scaling = false
    /**
     * Stream 3 is AudioManager.STREAM_MUSIC, the stream that swipes read and set.
     */
    val maxVolume = audioManager.getStreamMaxVolume(3)
    /**
     * Fractional volume level, so small swipe steps add up before the integer index changes.
     */
    var volumeAccumulator = 0f
    val gestureDetector: GestureDetector
    /**
     * Latched once a swipe qualifies as vertical and cleared again in onDown.
     */
    var verticalSwipeStarted = false
    var seekFeedbackShown = false
    var seekToast: Toast? = null

    init {
        scaleDetector = ScaleGestureDetector(context, PinchZoomListener(this))
        gestureDetector = GestureDetector(context, PlayerGestureListener(this, 0))
        playerView.setOnTouchListener(AddonLoaded(this, 0))
    }

}
