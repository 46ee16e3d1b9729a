/*
 * A server id paired with a name, Parcelable so it can be put in Android Bundles.
 */
package com.quavedex.flix.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaServer(
    val id: String,

    val name: String,
) : Parcelable
