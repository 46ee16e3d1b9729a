/*
 * Serializable item pairing a file id and language with its embeds.
 */
package com.quavedex.flix.models.sololatino

import kotlinx.serialization.Serializable

@Serializable
data class Item(
    val file_id: Int,
    val video_language: String,
    val sortedEmbeds: List<Embed>
)
