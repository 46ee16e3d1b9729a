/*
 * Serializable value of three required texts and a nullable image URL.
 */
package app.player.handlers

import java.io.Serializable

data class Header(
    val title: String,
    val subtitle: String,
    val overview: String,
    val imageUrl: String?
) : Serializable
