/*
 * Pinch-zooms the player's video surface and sets the controller's scaling flag while a pinch is
 * in progress.
 */
package com.quavedex.flix.utils

import android.view.ScaleGestureDetector

class PinchZoomListener(val state: PlayerGestureController) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // With no surface view there is nothing to scale, so the event is reported as unhandled.
        val target = state.playerView.videoSurfaceView ?: return false
        state.scaling = true
        target.scaleX *= detector.scaleFactor
        target.scaleY *= detector.scaleFactor
        // Both axes are clamped to 0.25–4; for example, 3.5 × 1.5 = 5.25 becomes 4.
        target.scaleX = target.scaleX.coerceAtLeast(0.25f)
        target.scaleY = target.scaleY.coerceAtLeast(0.25f)
        if (target.scaleX > 4f) {
            target.scaleX = 4f
        }
        if (target.scaleY > 4f) {
            target.scaleY = 4f
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        state.scaling = false
    }
}
