package com.quavedex.flix.models

import java.io.Serializable

/** One stream a server offers for an item, by kind (the player's server cache keeps them per server). */
data class Stream(val url: String, val type: Type, val label: String? = null) : Serializable {
    enum class Type { VIDEO, AUDIO, SUBTITLE }
}
