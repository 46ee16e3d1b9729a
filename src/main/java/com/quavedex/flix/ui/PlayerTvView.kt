package com.quavedex.flix.ui

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView

/** The TV player view of fragment_player_tv. */
class PlayerTvView(context: Context, attrs: AttributeSet?) : PlayerView(context, attrs) {
    /** The controller (content_exo_controller_tv) inside the view. */
    val controller: PlayerControlView get() = findViewById(androidx.media3.ui.R.id.exo_controller)
}
