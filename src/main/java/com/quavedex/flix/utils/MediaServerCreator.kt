/*
 * Rebuilds a MediaServer from two non-null strings read in parcel order, which must match the
 * order they were written.
 */
package com.quavedex.flix.utils

import android.os.Parcel
import android.os.Parcelable

class MediaServerCreator : Parcelable.Creator<MediaServer> {
    override fun createFromParcel(parcel: Parcel): MediaServer =
        MediaServer(parcel.readString()!!, parcel.readString()!!)

    override fun newArray(size: Int): Array<MediaServer?> = arrayOfNulls(size)
}
