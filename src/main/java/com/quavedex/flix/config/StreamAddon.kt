/*
 * Immutable name and URL pair; equality and hashing use both fields.
 */
package com.quavedex.flix.config

data class StreamAddon(val name: String, val url: String)
