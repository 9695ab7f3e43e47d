package cn.norvavio.pdf.share.database.report;

import android.content.Context;

/**
 * Whether the user lets the app send usage reports; on unless the user turned it off.
 */
public final class ReportStatus {

    private static final String PREFS_NAME = "report_status";
    private static final String KEY_ENABLED = "enabled";

    private ReportStatus() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
    }
}
