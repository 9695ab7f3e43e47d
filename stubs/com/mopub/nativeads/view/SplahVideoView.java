// Stands in for the ad SDK's splash video view: keeps the path; no video is decoded here.
package com.mopub.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SplahVideoView extends FrameLayout {
    private String path;
    private boolean playing;

    public SplahVideoView(Context context) { super(context); }

    public SplahVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPath(String path) { this.path = path; }

    public String getPath() { return path; }

    public void playVideo() { playing = path != null; }

    public boolean isPlaying() { return playing; }
}
