package com.quavedex.flix.profile

import com.quavedex.flix.auth.AuthStore

/** The PIN hash of the signed-in account, as [ProfilePinUtils] makes it. */
object ProfilePin {
    fun hash(pin: String): String = ProfilePinUtils.hash(AuthStore.username, pin)
}
