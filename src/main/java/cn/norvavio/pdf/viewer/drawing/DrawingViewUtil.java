package cn.norvavio.pdf.viewer.drawing;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * Redraws the page view after what is drawn over it changed.
 */
public class DrawingViewUtil {

    public static void refresh(PDFRenderView_Logic view) {
        if (view != null) {
            view.refresh();
        }
    }
}
