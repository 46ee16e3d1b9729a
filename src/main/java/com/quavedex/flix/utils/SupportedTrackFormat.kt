/*
 * Pairs a Media3 track Format with an integer index.
 */
package com.quavedex.flix.utils

import androidx.media3.common.Format

data class SupportedTrackFormat(val index: Int, val format: Format)
