package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Where the annotation list and annotation edits tell the reader screen that they moved it to another page (the reader listeners
 * added here hear it).
 */
public class AnnotationListenerManager extends BaseComponent {

    public static AnnotationListenerManager getInstance() {
        return Holder.INSTANCE;
    }

    /** A page of the document was opened from here. */
    public void onPageOpened() {
        notifyPageChanged();
    }

    private static class Holder {
        private static final AnnotationListenerManager INSTANCE = new AnnotationListenerManager();
    }
}
