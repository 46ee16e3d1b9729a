/*
 * Data holder pairing a required FallbackAction with an optional, nullable one.
 */
package app.ui.adapters

import callbacks.FallbackAction

data class Header(
    val binding: FallbackAction,
    val bind: FallbackAction?
)
