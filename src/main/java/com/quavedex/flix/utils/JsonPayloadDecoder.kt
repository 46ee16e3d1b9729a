/*
 * Recovers a JSON object from text layered as ROT13, separator markers, Base64, a three-code-point
 * character shift and Base64 again, undoing each in that order; any failure yields an empty
 * object. scriptJsonRegex separately captures the body of each application/json script tag.
 */
package com.quavedex.flix.utils

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Decodes JSON payloads hidden behind ROT13, separator markers, a character shift and two
 * Base64 layers.
 */
object JsonPayloadDecoder {

    /**
     * The lazy group stops at the first closing tag, across line breaks too.
     */
    val scriptJsonRegex = Regex(
        "<script\\s+type=\"application/json\">(.*?)</script>",
        RegexOption.DOT_MATCHES_ALL
    )

    fun decode(encoded: String): JsonObject {
        return try {
            // ROT13 on ASCII letters
            val rotated = encoded.map { c ->
                when (c) {
                    in 'A'..'Z' -> ((c - 'A' + 13) % 26 + 'A'.code).toChar()
                    in 'a'..'z' -> ((c - 'a' + 13) % 26 + 'a'.code).toChar()
                    else -> c
                }
            }.joinToString("")
            // Underscores already present are dropped too: "ab!!cd" becomes "ab_cd", then "abcd".
            val stripped = normalizeSeparators(rotated).replace("_", "")
            val firstPass = String(Base64.decode(stripped, Base64.NO_WRAP), Charsets.UTF_8)
            // Each character moves down three code units, so "D" becomes "A".
            val shifted = firstPass.map { it - 3 }.joinToString("")
            val json = String(Base64.decode(shifted.trim(), Base64.NO_WRAP), Charsets.UTF_8)
            JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            println("Decryption error: ${e.message}")
            JsonObject()
        }
    }

    /** Replaces each separator marker with "_". */
    fun normalizeSeparators(input: String): String {
        var result = input
        for (marker in listOf("@$", "^^", "~@", "%?", "*~", "!!", "#&")) {
            result = Regex(Regex.escape(marker)).replace(result, "_")
        }
        return result
    }
}
