package cn.norvavio.pdf.viewer.manager;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

/**
 * The page area the user works on: the page view and the annotation layer over it.
 */
public class ActivePage {
    private final PDFRenderView renderView;
    private final PDFAnnotationView annotationView;

    public ActivePage(PDFRenderView renderView, PDFAnnotationView annotationView) {
        this.renderView = renderView;
        this.annotationView = annotationView;
    }

    public PDFRenderView getRenderView() {
        return renderView;
    }

    public PDFAnnotationView getAnnotationView() {
        return annotationView;
    }

    /** The 1-based page being read. */
    public int getPage() {
        return renderView.getReadMgr().getCurrentPage();
    }
}
