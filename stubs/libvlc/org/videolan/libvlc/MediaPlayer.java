/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.android:libvlc-all), whose native engine can't run on these
 * machines: the members the app calls (VlcPlayback), written from its calls. It decodes nothing: it shows its video
 * view in the layout it is attached to (black: no picture) and keeps the source, whether it plays and its position.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import org.videolan.libvlc.util.VLCVideoLayout;

/** Plays one [Media] of [lib] at a time into a [VLCVideoLayout]. */
public class MediaPlayer {
    final LibVLC lib;
    private VLCVideoLayout layout;
    private Media media;
    private boolean playing;
    private long timeMs;

    public MediaPlayer(LibVLC lib) {
        this.lib = lib;
    }

    /** Puts the video view (a texture view or a surface view) into [layout]; the display manager is not used. */
    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
        detachViews();
        this.layout = layout;
        View video = textureView ? new TextureView(layout.getContext()) : new SurfaceView(layout.getContext());
        layout.addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachViews() {
        if (layout != null) layout.removeAllViews();
        layout = null;
    }

    /** The next source, from its start, not playing yet. */
    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        timeMs = 0;
    }

    public void play() {
        playing = media != null;
    }

    public void setTime(long timeMs) {
        this.timeMs = timeMs;
    }

    public void stop() {
        playing = false;
        timeMs = 0;
    }

    public void release() {
        stop();
        detachViews();
        media = null;
    }
}
