package cn.norvavio.pdf.share.manager;

import android.os.Bundle;

/**
 * Reports of the document work (saving, converting) to analytics.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public static void report(String name, Bundle params) {
        Analytics.logEvent(name, params);
    }

    /** Event {@code id} with the reason it happened. */
    public static void report(int id, String reason) {
        Bundle params = new Bundle();
        params.putInt("id", id);
        params.putString("reason", reason);
        Analytics.logEvent("event", params);
    }
}
