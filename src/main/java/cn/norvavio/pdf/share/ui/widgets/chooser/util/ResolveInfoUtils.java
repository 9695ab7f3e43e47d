package cn.norvavio.pdf.share.ui.widgets.chooser.util;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.norvavio.pdf.share.ui.widgets.chooser.model.MailAppInfo;

import java.util.Collections;
import java.util.List;

/**
 * Turns the activities the package manager found into chooser entries.
 */
public final class ResolveInfoUtils {

    private ResolveInfoUtils() {
    }

    /**
     * Adds one entry per activity to apps; each app once.
     *
     * @param sort whether the entries are put in the order of their labels.
     */
    public static void fillAppInfos(List<MailAppInfo> apps, List<ResolveInfo> infos, PackageManager manager, boolean sort) {
        for (ResolveInfo info : infos) {
            ActivityInfo activity = info.activityInfo;
            if (activity == null) {
                continue;
            }
            boolean known = false;
            for (MailAppInfo app : apps) {
                if (app.getPackageName().equals(activity.packageName)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                apps.add(new MailAppInfo(activity.packageName, activity.name, info.loadLabel(manager), info.loadIcon(manager)));
            }
        }
        if (sort) {
            Collections.sort(apps, (a, b) -> String.valueOf(a.getLabel()).compareToIgnoreCase(String.valueOf(b.getLabel())));
        }
    }
}
