package com.quavedex.flix.fragments.player.settings

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** The phone player's settings panel; it moves onto app.player.settings.PlayerOptionsView when that compiles. */
class PlayerSettingsMobileView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
