package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import java.util.Locale;

/**
 * Screen sizes and dp/sp to pixel conversions. Whole-pixel variants round to the nearest pixel.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dpToPx(context, (float) dp));
    }

    public static int dpToPxInt(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float dp2pxF(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Width of the activity's window, which is smaller than the screen in multi-window mode. */
    public static int getWindowWidth(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        return decor.getWidth() > 0 ? decor.getWidth() : getScreenWidth(activity);
    }

    public static float getDeviceDensity(Context context) {
        return metrics(context).density;
    }

    /** "widthxheight, density dpi" of the screen, as shown in the about page. */
    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.widthPixels + "x" + dm.heightPixels + ", " + dm.densityDpi + " dpi";
    }

    /** The device's Android id ("" when it cannot be read). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLayoutRtl() {
        return isRtl();
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static void setWindowBackground(Window window, int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
