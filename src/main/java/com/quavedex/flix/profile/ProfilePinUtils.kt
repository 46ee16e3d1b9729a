/*
 * Hashes a PIN into 64 lowercase hex characters (32 SHA-256 bytes) from an account-scoped string,
 * so equal PINs differ per account.
 */
package com.quavedex.flix.profile

import java.security.MessageDigest

object ProfilePinUtils {

    fun hash(account: String, pin: String): String {
        val cleaned = pin.trim()
        // A blank PIN yields an empty string.
        if (cleaned.isEmpty()) return ""
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("quavedex:$account:$cleaned".toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    fun matches(account: String, pin: String, storedHash: String): Boolean {
        // A blank stored hash never matches, even against an empty PIN.
        if (storedHash.isBlank()) return false
        return hash(account, pin) == storedHash
    }
}
