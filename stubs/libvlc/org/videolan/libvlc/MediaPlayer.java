/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.android:libvlc-all), whose native engine can't run on these
 * machines: the members the app calls (VlcPlayback), written from its calls. It decodes and plays nothing: it shows
 * its video view in the layout it is attached to (black: no picture).
 */
package org.videolan.libvlc;

import android.view.SurfaceView;
import android.view.ViewGroup;
import org.videolan.libvlc.util.VLCVideoLayout;

/** Puts its video view into a [VLCVideoLayout]; the source and the play calls change nothing here. */
public class MediaPlayer {
    private VLCVideoLayout layout;

    public MediaPlayer(LibVLC lib) {
    }

    /** Puts the video view (a surface view: the app asks for no texture view) into [layout]; the display manager is not used. */
    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
        detachViews();
        this.layout = layout;
        layout.addView(new SurfaceView(layout.getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachViews() {
        if (layout != null) layout.removeAllViews();
        layout = null;
    }

    public void setMedia(Media media) {
    }

    public void play() {
    }

    public void setTime(long timeMs) {
    }

    public void stop() {
    }

    public void release() {
        detachViews();
    }
}
