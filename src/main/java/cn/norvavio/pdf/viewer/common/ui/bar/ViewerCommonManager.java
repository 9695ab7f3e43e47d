package cn.norvavio.pdf.viewer.common.ui.bar;

import android.view.View;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bars over the reader's pages (the toolbar and the like): shown or hidden together.
 */
public class ViewerCommonManager extends BaseComponent {
    private final List<View> bars = new CopyOnWriteArrayList<>();
    private boolean barsVisible = true;

    public static ViewerCommonManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addBar(View bar) {
        if (!bars.contains(bar)) {
            bars.add(bar);
            bar.setVisibility(barsVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void removeBar(View bar) {
        bars.remove(bar);
    }

    public boolean isBarsVisible() {
        return barsVisible;
    }

    public void setBarsVisible(boolean visible) {
        barsVisible = visible;
        for (View bar : bars) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Pixels the shown bars cover at the top of the reader (the lowest bottom edge of them). */
    public int getBarsHeight() {
        int bottom = 0;
        for (View bar : bars) {
            if (bar.getVisibility() == View.VISIBLE) {
                bottom = Math.max(bottom, bar.getBottom());
            }
        }
        return bottom;
    }

    public void toggleBars() {
        setBarsVisible(!barsVisible);
    }

    @Override
    protected void onRelease() {
        bars.clear();
        barsVisible = true;
    }

    private static class Holder {
        private static final ViewerCommonManager INSTANCE = new ViewerCommonManager();
    }
}
