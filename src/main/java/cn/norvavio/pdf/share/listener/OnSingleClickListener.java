package cn.norvavio.pdf.share.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores the clicks that follow a handled one within a short interval, so
 * a double tap does not open a page or start an action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
