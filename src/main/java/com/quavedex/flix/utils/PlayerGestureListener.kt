/*
 * Serves two targets through one gesture listener, chosen by mode. Mode 0 casts target to
 * PlayerGestureController: double taps on the outer thirds seek by 10 s, and vertical swipes set
 * brightness on the left half or media volume on the right. Any other mode casts target to
 * PlayerMobileView and works only while zoomMode is on: a single tap leaves zoom mode, a double
 * tap resets the scale and a drag stretches each axis. A mode paired with the wrong target type
 * fails with a ClassCastException on the cast.
 */
package com.quavedex.flix.utils

import android.app.Activity
import android.provider.Settings
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.quavedex.flix.ui.PlayerMobileView
import java.util.Locale

class PlayerGestureListener(
    val target: Any,
    val mode: Int
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                val controller = target as PlayerGestureController
                controller.verticalSwipeStarted = false
                // Takes the real current volume at the start of each gesture, so the accumulator
                // starts from the actual level.
                controller.volumeAccumulator = controller.audioManager.getStreamVolume(3).toFloat()
                true
            }

            else -> super.onDown(e)
        }
    }

    /**
     * Only mode 1 handles this: it leaves zoom mode, cancels the zoom toast and resumes playback.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return when (mode) {
            1 -> {
                val view = target as PlayerMobileView
                if (!view.zoomMode) return false
                if (view.zoomMode) {
                    view.zoomMode = false
                    view.zoomToast?.cancel()
                    view.player?.play()
                }
                true
            }

            else -> super.onSingleTapConfirmed(e)
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                val controller = target as PlayerGestureController
                val context = controller.context
                val playerView = controller.playerView
                val exoPlayer = playerView.player ?: return false
                val viewWidth = playerView.width
                // Example: width 1080 gives bounds 360 and 720; a tap at x=200 seeks back, at
                // x=500 it returns false.
                val leftThird = viewWidth / 3f
                val rightThird = 2f * leftThird
                val jumpMs = 10_000L
                return when {
                    e.x < leftThird -> {
                        // The position is clamped at zero: at 4000 ms the seek goes to 0.
                        exoPlayer.seekTo((exoPlayer.currentPosition - jumpMs).coerceAtLeast(0L))
                        // The previous toast is cancelled so rapid taps do not queue up messages.
                        controller.seekToast?.cancel()
                        val text = "\u23ea  \u221210s"
                        controller.seekToast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
                        controller.seekToast?.show()
                        controller.seekFeedbackShown = true
                        true
                    }

                    e.x > rightThird -> {
                        val duration = exoPlayer.duration
                        var newPos = exoPlayer.currentPosition + jumpMs
                        // Clamping applies only when the duration is positive; for example,
                        // position 55000 with duration 60000 seeks to 60000.
                        if (duration > 0 && newPos > duration) {
                            newPos = duration
                        }
                        exoPlayer.seekTo(newPos)
                        controller.seekToast?.cancel()
                        val text = "\u23e9  +10s"
                        controller.seekToast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
                        controller.seekToast?.show()
                        controller.seekFeedbackShown = true
                        true
                    }

                    else -> false
                }
            }

            else -> {
                // In zoom mode, a double tap resets both axes to 1 and reports it in a toast.
                val view = target as PlayerMobileView
                if (!view.zoomMode) return false
                val mVideoSurfaceView = view.videoSurfaceView ?: return false
                mVideoSurfaceView.scaleX = 1f
                mVideoSurfaceView.scaleY = 1f
                view.zoomToast?.cancel()
                view.zoomToast = Toast.makeText(view.context, "Zoom Reset: 1.00", Toast.LENGTH_SHORT)
                view.zoomToast?.show()
                true
            }
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return when (mode) {
            0 -> {
                val controller = target as PlayerGestureController
                val sensitivity = controller.sensitivity
                val volumePanel = controller.volumePanel
                val brightnessPanel = controller.brightnessPanel
                val playerView = controller.playerView
                // Swipes are ignored during a pinch, without a start event, or when they start in
                // the top 100 px.
                if (e1 == null || controller.scaling || e1.y < 100f) {
                    return false
                }
                // The direction is decided once per gesture: it needs |dy| > |dx| and more than 10
                // px. Later horizontal drift then still adjusts the level.
                if (!controller.verticalSwipeStarted) {
                    val deltaX = e2.x - e1.x
                    val deltaY = e2.y - e1.y
                    val mostlyVertical = kotlin.math.abs(deltaY) > kotlin.math.abs(deltaX)
                    if (mostlyVertical && kotlin.math.abs(deltaY) > 10f) {
                        controller.verticalSwipeStarted = true
                    } else {
                        return false
                    }
                }
                if (e1.x < playerView.width / 2) {
                    // distanceY is the previous Y minus the current Y, so dragging up gives a
                    // positive delta and raises brightness.
                    val brightnessDelta = distanceY / playerView.height
                    val context = controller.context
                    controller.hideJob?.cancel()
                    brightnessPanel.visibility = View.VISIBLE
                    volumePanel.visibility = View.GONE
                    // Without an Activity the panel is still shown and the event consumed, but
                    // brightness is not changed.
                    val window = (context as? Activity)?.window ?: return true
                    val attrs = window.attributes
                    var currentBrightness = attrs.screenBrightness
                    // A negative window brightness means no override, so the system setting
                    // (0–255) is scaled to 0–1, with 0.5 if it is absent.
                    if (currentBrightness < 0f) {
                        currentBrightness = try {
                            Settings.System.getInt(context.contentResolver, "screen_brightness") / 255f
                        } catch (e: Settings.SettingNotFoundException) {
                            0.5f
                        }
                    }
                    // Example: 0.5 plus a 120 px drag up on a 1200 px view gives 0.5 + 0.1 / 1.2 ≈
                    // 0.583, so the bar shows 58%.
                    val newBrightness = (currentBrightness + brightnessDelta / sensitivity)
                        .coerceAtLeast(0f)
                        .coerceAtMost(1f)
                    attrs.screenBrightness = newBrightness
                    window.attributes = attrs
                    val progress = (newBrightness * 100f).toInt()
                    controller.brightnessBar.progress = progress
                    controller.brightnessText.text = "$progress%"
                } else {
                    val volumeDelta = distanceY / playerView.height
                    val maxVolume = controller.maxVolume
                    controller.hideJob?.cancel()
                    volumePanel.visibility = View.VISIBLE
                    brightnessPanel.visibility = View.GONE
                    // Example: maxVolume 15 and a 60 px drag up on 1200 px adds 0.05 / 1.2 × 15 =
                    // 0.625. The index only moves once whole steps accumulate.
                    controller.volumeAccumulator += (volumeDelta / sensitivity) * maxVolume
                    controller.volumeAccumulator = controller.volumeAccumulator.coerceAtLeast(0f)
                    controller.volumeAccumulator = controller.volumeAccumulator.coerceAtMost(maxVolume.toFloat())
                    val volumeIndex = controller.volumeAccumulator.toInt()
                    // Flags 0 set the volume without showing the system volume UI.
                    controller.audioManager.setStreamVolume(3, volumeIndex, 0)
                    val volumePercent = (controller.volumeAccumulator / maxVolume * 100f).toInt()
                    controller.volumeBar.progress = volumePercent
                    controller.volumeText.text = "$volumePercent%"
                }
                true
            }

            else -> {
                val view = target as PlayerMobileView
                if (!view.zoomMode) return false
                val mVideoSurfaceView = view.videoSurfaceView ?: return false
                if (kotlin.math.abs(distanceX) > kotlin.math.abs(distanceY)) {
                    // Dragging right (negative distanceX) widens the video, and dragging up raises
                    // scaleY. One axis changes per event, whichever moved more.
                    mVideoSurfaceView.scaleX -= distanceX / view.width
                } else {
                    mVideoSurfaceView.scaleY += distanceY / view.height
                }
                // Drag zoom is clamped to 0.25–5.
                mVideoSurfaceView.scaleX = mVideoSurfaceView.scaleX.coerceIn(0.25f, 5.0f)
                mVideoSurfaceView.scaleY = mVideoSurfaceView.scaleY.coerceIn(0.25f, 5.0f)
                // Locale.US keeps a dot as the decimal separator, for example "Zoom X: 1.25 | Y:
                // 0.80".
                val text = "Zoom X: " +
                    String.format(Locale.US, "%.2f", mVideoSurfaceView.scaleX) +
                    " | Y: " +
                    String.format(Locale.US, "%.2f", mVideoSurfaceView.scaleY)
                view.zoomToast?.cancel()
                view.zoomToast = Toast.makeText(view.context, text, Toast.LENGTH_SHORT)
                view.zoomToast?.show()
                true
            }
        }
    }
}
