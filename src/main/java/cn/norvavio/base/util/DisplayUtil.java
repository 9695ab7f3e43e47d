package cn.norvavio.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

/**
 * Display sizes and dp conversions for code without a context at hand (the system's display
 * metrics) or with one.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static float getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return Math.round(dpToPxFloat(dp));
    }

    /** The first frame of a GIF file (null when it cannot be decoded). */
    public static Bitmap getGifBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
