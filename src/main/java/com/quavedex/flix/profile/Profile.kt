/*
 * One account profile; its getters derive lock state, avatar drawable and display initial from the
 * stored fields.
 */
package com.quavedex.flix.profile

import java.util.Locale

/** Profile for a logged-in QuaveDex account. */
data class Profile(
    val id: String,
    val name: String,
    val avatar: String = "",
    val createdAt: Long = 0L,
    val pin: String = "",
    val isKids: Boolean = false,
) {
    /**
     * Any non-blank pin locks the profile.
     */
    val isLocked: Boolean get() = pin.isNotBlank()

    val avatarDrawableRes: Int get() = AvatarCatalog.drawableFor(avatar)

    /**
     * A blank or all-whitespace name yields "?".
     */
    val initial: String
        get() = name.trim().firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
}
