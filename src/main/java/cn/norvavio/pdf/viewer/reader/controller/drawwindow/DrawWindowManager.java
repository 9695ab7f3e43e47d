package cn.norvavio.pdf.viewer.reader.controller.drawwindow;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The area of the page view that is drawn, in view pixels.
 */
public class DrawWindowManager {
    private static final DrawWindowManager INSTANCE = new DrawWindowManager();

    public static DrawWindowManager getInstance() {
        return INSTANCE;
    }

    public RectF getWindowRect() {
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        return view == null ? new RectF() : new RectF(0, 0, view.getWidth(), view.getHeight());
    }

    public RectF getViewPort() {
        return getWindowRect();
    }
}
