package com.quavedex.flix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.media3.ui.PlayerView

/** The phone player view of fragment_player_mobile. */
class PlayerMobileView(context: Context, attrs: AttributeSet?) : PlayerView(context, attrs) {
    /** The controller (content_exo_controller_mobile) inside the view. */
    val controller: View get() = findViewById(androidx.media3.ui.R.id.exo_controller)
    /** While set, a swipe stretches the video and a double tap resets it; a tap leaves it (PlayerGestureListener 1). */
    var zoomMode = false
    /** The zoom's last toast, replaced by the next. */
    var zoomToast: Toast? = null
}
