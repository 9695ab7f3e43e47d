// Stands in for the ad SDK's gif drawable: shows the first frame it was given.
package com.mopub.nativeads.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    private final String path;

    public GifDrawable(String path, Bitmap firstFrame) {
        super(Resources.getSystem(), firstFrame);
        this.path = path;
    }

    public String getPath() { return path; }
}
