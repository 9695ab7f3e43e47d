package cn.norvavio.pdf.viewer.reader.control.scroll;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * Scrolling and zoom state of the page view.
 */
public class ScrollManager {
    private final PDFRenderView_Logic view;

    public ScrollManager(PDFRenderView_Logic view) {
        this.view = view;
    }

    /** True while the pages move (a drag, fling or zoom) or are not laid out yet. */
    public boolean isScrolling() {
        return view.isBusy();
    }

    public float getZoom() {
        return view.getZoom();
    }
}
