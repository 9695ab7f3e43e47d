package cn.norvavio.pdf.share;

import android.content.res.Resources;

/**
 * Display metrics of the device.
 */
public class DisplayHelper {

    /** Pixels per density-independent pixel. */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
