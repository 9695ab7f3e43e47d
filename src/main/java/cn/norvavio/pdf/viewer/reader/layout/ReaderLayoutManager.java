package cn.norvavio.pdf.viewer.reader.layout;

import android.app.Activity;

import cn.norvavio.pdf.share.ScreenUtils;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Spacing of the page view for the screen it runs on: the margin around pages and the gap between
 * them, larger on a pad.
 */
public class ReaderLayoutManager extends BaseComponent {
    private float density = 1f;
    private boolean pad;

    public static ReaderLayoutManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected void onAttach(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
        pad = ScreenUtils.isPad();
    }

    /** Margin left and right of the pages, in pixels. */
    public int getPageMargin() {
        return Math.round((pad ? 24 : 8) * density);
    }

    /** Gap between two pages, in pixels. */
    public int getPageGap() {
        return Math.round((pad ? 12 : 6) * density);
    }

    private static class Holder {
        private static final ReaderLayoutManager INSTANCE = new ReaderLayoutManager();
    }
}
