package cn.norvavio.pdf.share.manager;

import android.os.Bundle;

/**
 * Reports share-sheet events by id (event "share_ops").
 */
public final class ShareReporter {
    private static final ShareReporter INSTANCE = new ShareReporter();

    private ShareReporter() {
    }

    public static ShareReporter getInstance() {
        return INSTANCE;
    }

    public void report(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        Analytics.logEvent("share_ops", bundle);
    }
}
