/*
 * Declares only a private data holder of three strings: ct, iv and s.
 */
package com.quavedex.flix.utils

class AesHelper {
    private data class AesData(
        val ct: String,
        val iv: String,
        val s: String
    )
}
