/*
 * Stand-in for libVLC's LibVLC (org.videolan.android:libvlc-all), whose native libraries can't run on these machines:
 * the members the app calls (VlcPlayback), written from its calls. It loads no native code.
 */
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;

/** The engine's instance; its options (the app's "--http-reconnect") change nothing here. */
public class LibVLC {
    public LibVLC(Context context, ArrayList<String> options) {
    }

    /** Nothing native to free. */
    public void release() {
    }
}
