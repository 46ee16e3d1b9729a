package com.quavedex.flix.models

data class Genre(
    val id: String,
    val name: String,
    val shows: List<Show> = emptyList(),
) {
    /** The Java callers' form of the defaulted constructor (MediaItemMapper): defaulted arguments come as null. */
    constructor(id: String, name: String, shows: List<Show>?, mask: Int, marker: Any?) : this(id, name, shows ?: emptyList())
}
