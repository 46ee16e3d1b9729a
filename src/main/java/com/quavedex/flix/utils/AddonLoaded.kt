package com.quavedex.flix.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.background.AppScopedSuspendTask
import kotlinx.coroutines.launch

/**
 * The player view's touch listener; only kind 0 is built ([PlayerGestureController]): every touch feeds the
 * controller's pinch and gesture detectors, and when the finger lifts the brightness and volume panels hide
 * 1 s later (AppScopedSuspendTask 4; a new touch within that second cancels it).
 */
class AddonLoaded(private val target: Any, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val controller = target as PlayerGestureController
        controller.scaleDetector.onTouchEvent(event)
        controller.gestureDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            controller.hideJob?.cancel()
            controller.hideJob = v.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                AppScopedSuspendTask(controller, 4).invoke(this)
            }
        }
        // A swipe or a pinch is the gestures' own; a tap goes on to the player view, which shows or hides its controls.
        return controller.verticalSwipeStarted || controller.scaling
    }
}
