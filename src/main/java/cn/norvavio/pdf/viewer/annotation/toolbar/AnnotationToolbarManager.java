package cn.norvavio.pdf.viewer.annotation.toolbar;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Where the annotation toolbar tell the reader screen that they moved it to another page (the reader listeners
 * added here hear it).
 */
public class AnnotationToolbarManager extends BaseComponent {

    public static AnnotationToolbarManager getInstance() {
        return Holder.INSTANCE;
    }

    /** A page of the document was opened from here. */
    public void onPageOpened() {
        notifyPageChanged();
    }

    private static class Holder {
        private static final AnnotationToolbarManager INSTANCE = new AnnotationToolbarManager();
    }
}
