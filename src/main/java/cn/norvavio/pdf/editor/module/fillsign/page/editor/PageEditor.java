package cn.norvavio.pdf.editor.module.fillsign.page.editor;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * Moves the page view for the fill and sign commands: to a page or a place in it, by an offset
 * (the toggled offset lifts the page over the keyboard) and to another zoom.
 */
public class PageEditor {

    /** The page's state as the commands left it. */
    public static class PageState {
        private int state;
        private boolean dirty;
        private final RectF rect = new RectF();
        private float offsetX;
        private float offsetY;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public RectF getRect() {
            return new RectF(rect);
        }

        public void setRect(RectF rect) {
            this.rect.set(rect);
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public void setOffset(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    private final PDFRenderView_Logic view;
    private final PageState pageState = new PageState();

    public PageEditor(PDFRenderView_Logic view) {
        this.view = view;
    }

    public PageState getPageState() {
        return pageState;
    }

    /** Goes to the page, offsetY pixels into it, at zoom percent. */
    public void gotoPosition(float offsetX, float offsetY, PDFPage page, int zoom) {
        if (zoom > 0) {
            view.zoomTo(zoom / 100f, 0, 0);
        }
        view.goToPage(page.getPageNum(), Math.round(offsetY));
        view.scrollByPixels(offsetX, 0);
        changed();
    }

    public void gotoPage(PDFPage page, int pageIndex) {
        view.goToPage(page != null ? page.getPageNum() : pageIndex, 0);
        changed();
    }

    public void scrollTo(float offsetX, float offsetY, PDFPage page, int state, boolean animate) {
        pageState.setState(state);
        view.goToPage(page.getPageNum(), Math.round(offsetY));
        view.scrollByPixels(offsetX, 0);
        changed();
    }

    /** Scrolls so that the view point comes to the middle of the view. */
    public void centerAt(float x, float y, boolean animate) {
        view.scrollByPixels(x - view.getWidth() / 2f, y - view.getHeight() / 2f);
        changed();
    }

    /** Zooms by the factor about the middle of the view. */
    public void scalePage(PDFPage page, float scale, int pageIndex) {
        if (scale <= 0 || Float.isNaN(scale) || Float.isInfinite(scale)) {
            return;
        }
        view.zoomTo(view.getZoom() * scale, view.getWidth() / 2f, view.getHeight() / 2f);
        changed();
    }

    public void applyOffset(float offsetX, float offsetY, boolean animate) {
        view.scrollByPixels(offsetX, offsetY);
        changed();
    }

    public void revertOffset(float offsetX, float offsetY, boolean animate) {
        view.scrollByPixels(-offsetX, -offsetY);
        changed();
    }

    private void changed() {
        view.invalidate();
        FillSignManager.getInstance().notifyPageChanged();
    }
}
