package com.quavedex.flix.providers

/** A content source the catalogue reads from. */
interface Provider {
    val name: String
}
