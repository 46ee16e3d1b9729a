/*
 * Serializable embed entry holding a server name, link and type.
 */
package com.quavedex.flix.models.sololatino

import kotlinx.serialization.Serializable

@Serializable data class Embed(
    val servername: String,
    val link: String,
    val type: String
)
