package cn.norvavio.pdf.share.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import cn.norvavio.base.util.PackageUtils;

/**
 * Which of the app family this build is. The apps share this code and differ by package name:
 * the last part of it names the kind (…editor, …reader, …scanner, …converter, …fill, …lite,
 * …office) and a ".cn" ending marks the domestic (mainland) build.
 */
public final class AppNameUtils {
    private AppNameUtils() {
    }

    private static String kind(Context context) {
        String pkg = context.getPackageName().toLowerCase(Locale.ROOT);
        if (pkg.endsWith(".cn")) pkg = pkg.substring(0, pkg.length() - 3);
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public static boolean isEditApp(Context context) {
        return "editor".equals(kind(context));
    }

    /** The plain PDF reader. */
    public static boolean isPdfApp(Context context) {
        String kind = kind(context);
        return "reader".equals(kind) || "pdf".equals(kind);
    }

    public static boolean isScannerApp(Context context) {
        String kind = kind(context);
        return "scanner".equals(kind) || "scan".equals(kind);
    }

    public static boolean isScanApp(Context context) {
        return isScannerApp(context);
    }

    public static boolean isTransformApp(Context context) {
        String kind = kind(context);
        return "converter".equals(kind) || "transform".equals(kind);
    }

    public static boolean isFillApp(Context context) {
        String kind = kind(context);
        return "fill".equals(kind) || "fillsign".equals(kind);
    }

    public static boolean isLiteApp(Context context) {
        return "lite".equals(kind(context));
    }

    public static boolean isOfficeApp(Context context) {
        return "office".equals(kind(context));
    }

    /** The office suite host app. */
    public static boolean isWpsApp(Context context) {
        return isOfficeApp(context);
    }

    /** The apps sold by membership: editor, scanner and converter. */
    public static boolean isMemberApp(Context context) {
        return isEditApp(context) || isScannerApp(context) || isTransformApp(context);
    }

    /** The free reader hands out free trial permits. */
    public static boolean isFreePermitApp(Context context) {
        return isPdfApp(context);
    }

    public static boolean supportsBatchSelect(Context context) {
        return isEditApp(context) || isTransformApp(context);
    }

    public static boolean isDomesticVersion(Context context) {
        return context.getPackageName().toLowerCase(Locale.ROOT).endsWith(".cn");
    }

    public static boolean isOverseasVersion(Context context) {
        return !isDomesticVersion(context);
    }

    public static String getAppName(Context context) {
        String label = PackageUtils.getApplicationLabel2(context, context.getPackageName());
        return label == null ? "" : label;
    }

    public static String appName(Context context) {
        return getAppName(context);
    }

    /** The OAuth web client id of the Google sign-in (string "default_web_client_id"); null when the build has none. */
    public static String getGoogleWebClientId(Context context) {
        int id = context.getResources().getIdentifier("default_web_client_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** Whether the app may read the shared storage (all files access from Android 11 on). */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return Environment.isExternalStorageManager();
            } catch (RuntimeException e) {
                return false;
            }
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
