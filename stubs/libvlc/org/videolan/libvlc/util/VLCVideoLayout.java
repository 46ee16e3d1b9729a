/*
 * Stand-in for libVLC's VLCVideoLayout (org.videolan.android:libvlc-all), as the player layouts and their bindings
 * name it: the frame the stand-in MediaPlayer puts its video view in.
 */
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
