/*
 * Stand-in for libVLC's Media (org.videolan.android:libvlc-all): the members the app calls (VlcPlayback), written
 * from its calls; a source's address for the stand-in MediaPlayer.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    final Uri uri;

    public Media(LibVLC lib, Uri uri) {
        this.uri = uri;
    }

    /** The player keeps what it was given; nothing native to free. */
    public void release() {
    }
}
