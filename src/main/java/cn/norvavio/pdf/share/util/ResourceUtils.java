package cn.norvavio.pdf.share.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import cn.norvavio.base.AppContext;

/**
 * Resources of the application context, for code that has no context at hand.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    private static Resources res() {
        return AppContext.getContext2().getResources();
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return res().getString(resId, formatArgs);
    }

    /** The string in the language the app is currently shown in (the context's configuration). */
    public static String getLocalizedString(int resId) {
        return AppContext.getContext2().getString(resId);
    }

    /** The message for an error's string id; an unknown id (0 or not a string) gives "". */
    public static String getErrorMessage(int messageId) {
        try {
            return messageId == 0 ? "" : res().getString(messageId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getContext2(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppContext.getContext2(), resId);
    }

    public static float getDimension(int resId) {
        return res().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return res().getDimensionPixelSize(resId);
    }
}
