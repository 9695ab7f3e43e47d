package cn.norvavio.pdf.scanner.util;

import android.os.Bundle;

import cn.norvavio.pdf.share.manager.Analytics;

/**
 * Reports the scan screens' events (event "scan_ops": item, refer, refer detail).
 */
public final class ScanTracker {
    private static final ScanTracker INSTANCE = new ScanTracker();

    private ScanTracker() {
    }

    public static ScanTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String item, String refer, String referDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putString("refer", refer);
        bundle.putString("refer_detail", referDetail);
        Analytics.logEvent("scan_ops", bundle);
    }
}
