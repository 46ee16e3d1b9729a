package com.quavedex.flix.ui

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.PlayerView

/** The TV player view of fragment_player_tv. */
class PlayerTvView(context: Context, attrs: AttributeSet?) : PlayerView(context, attrs)
