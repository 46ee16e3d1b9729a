package com.quavedex.flix.models

/** How far an item has been played (milliseconds). */
data class Progress(val id: String, val position: Long, val duration: Long)
