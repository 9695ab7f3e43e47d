package cn.norvavio.pdf.share.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click at a time: clicks that come within 500 ms of a handled
 * one are dropped.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500L;

    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
