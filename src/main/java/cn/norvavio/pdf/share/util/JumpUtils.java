package cn.norvavio.pdf.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.norvavio.base.AppContext;

import java.util.Map;

/**
 * Jumps to other apps: whether one is installed, and its page in the app store.
 */
public class JumpUtils {

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's store page, with the params as the referrer; the web page of the store when no
     * store app takes the market link.
     */
    public static void openAppStore(Context context, String packageName, Map<String, String> params) {
        StringBuilder referrer = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (referrer.length() > 0) {
                    referrer.append('&');
                }
                referrer.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        String query = "id=" + packageName + (referrer.length() > 0 ? "&referrer=" + Uri.encode(referrer.toString()) : "");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?" + query))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
