/*
 * Fixed catalog of avatars, each an id string mapped to a drawable resource.
 */
package com.quavedex.flix.profile

import bitsapk.quavedex.mymedia.R

object AvatarCatalog {

    data class Avatar(
        val id: String,
        val drawableRes: Int,
    )

    /**
     * Profiles store only the id, so renaming an id here stops older profiles from resolving their
     * drawable.
     */
    val all: List<Avatar> = listOf(
        Avatar("cat", R.drawable.avatar_cat),
        Avatar("dog", R.drawable.avatar_dog),
        Avatar("fox", R.drawable.avatar_fox),
        Avatar("panda", R.drawable.avatar_panda),
        Avatar("bear", R.drawable.avatar_bear),
        Avatar("owl", R.drawable.avatar_owl),
        Avatar("rabbit", R.drawable.avatar_rabbit),
        Avatar("robot", R.drawable.avatar_robot),
    )

    /** Returns the drawable for the given avatar id, or 0 when it is unknown. */
    fun drawableFor(id: String): Int =
        all.firstOrNull { it.id.equals(id.trim(), ignoreCase = true) }?.drawableRes ?: 0

    /**
     * Picks uniformly from the non-empty list above.
     */
    fun random(): Avatar = all.random()
}
