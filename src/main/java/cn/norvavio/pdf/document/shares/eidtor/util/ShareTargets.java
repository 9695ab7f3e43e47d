package cn.norvavio.pdf.document.shares.eidtor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.ui.widgets.share.model.ShareTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The apps of the device a file or a link can go to, and the share statistics.
 */
public final class ShareTargets {
    private static final String WHATSAPP = "com.whatsapp";
    /**
     * Cloud storage apps offered by the cloud share panel (after the app's own cloud).
     */
    private static final List<String> CLOUD_APPS = Arrays.asList(
            "com.google.android.apps.docs", "com.dropbox.android", "com.microsoft.skydrive", "com.box.android");

    private ShareTargets() {
    }

    private static List<ShareTarget> query(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ShareTarget> list = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            if (info.activityInfo == null || context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            list.add(new ShareTarget(info.activityInfo.packageName, info.activityInfo.name,
                    info.loadLabel(pm), info.loadIcon(pm)));
        }
        return list;
    }

    /**
     * Mail apps (they take mailto:).
     */
    public static List<ShareTarget> getFeedbackTargets(Context context) {
        return query(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
    }

    /**
     * Apps that take a PDF (withFile) or a text (a link).
     */
    public static List<ShareTarget> getSendTargets(Context context, boolean withFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(withFile ? "application/pdf" : "text/plain");
        return query(context, intent);
    }

    /**
     * The app's own cloud first, then the cloud storage apps that take a PDF.
     */
    public static List<ShareTarget> getCloudShareTargets(Context context) {
        List<ShareTarget> list = new ArrayList<>();
        list.add(new ShareTarget(context.getPackageName(), "", context.getString(R.string.pdf_document_share_my_cloud),
                context.getApplicationInfo().loadIcon(context.getPackageManager())));
        for (ShareTarget t : getSendTargets(context, true)) {
            if (CLOUD_APPS.contains(t.getPackageName())) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * WhatsApp's activity that takes a file, or null when it is not installed.
     */
    public static ShareTarget findWhatsAppTarget(Context context) {
        for (ShareTarget t : getSendTargets(context, true)) {
            if (WHATSAPP.equals(t.getPackageName())) {
                return t;
            }
        }
        return null;
    }

    /**
     * One share event: where from, what was done, whether it could be done, and which file.
     */
    public static void reportFileShare(String refer, String action, boolean result, String fileHash, String fileName,
            String type) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", action);
        bundle.putString("result", result ? "1" : "0");
        bundle.putString("file_hash", fileHash);
        bundle.putString("file_name", fileName);
        bundle.putString("type", type);
        Analytics.logEvent("file_share", bundle);
    }
}
