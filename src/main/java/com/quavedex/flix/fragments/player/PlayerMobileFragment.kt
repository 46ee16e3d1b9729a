package com.quavedex.flix.fragments.player

import androidx.fragment.app.Fragment

/** The player screen (mobile); the player itself joins with the player work. */
class PlayerMobileFragment : Fragment() {
    /** Releases the player; the screen holds none yet. */
    fun releasePlayer() {}
}
