/*
 * Stand-in for libVLC's Media (org.videolan.android:libvlc-all): the members the app calls (VlcPlayback), written
 * from its calls; the stand-in MediaPlayer plays nothing, so it keeps nothing.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    public Media(LibVLC lib, Uri uri) {
    }

    /** Nothing native to free. */
    public void release() {
    }
}
