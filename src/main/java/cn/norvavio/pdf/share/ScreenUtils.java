package cn.norvavio.pdf.share;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import cn.norvavio.base.AppContext;

/**
 * Size and kind of the screen the app runs on.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    /** Screen width in pixels. */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    /** A large screen (600dp and wider at its smallest side). */
    public static boolean isPad() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
