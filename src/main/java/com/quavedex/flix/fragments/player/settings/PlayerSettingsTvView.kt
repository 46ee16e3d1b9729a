package com.quavedex.flix.fragments.player.settings

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** The TV player's settings panel; it moves onto app.player.settings.PlayerOptionsView when that compiles. */
class PlayerSettingsTvView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
