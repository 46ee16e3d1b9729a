package com.quavedex.flix.ui

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.PlayerView

/** The phone player view of fragment_player_mobile. */
class PlayerMobileView(context: Context, attrs: AttributeSet?) : PlayerView(context, attrs)
