package cn.norvavio.pdf.editor.feature.edit.picture;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Where the picture editor tell the reader screen that they moved it to another page (the reader listeners
 * added here hear it).
 */
public class PictureEditManager extends BaseComponent {

    public static PictureEditManager getInstance() {
        return Holder.INSTANCE;
    }

    /** A page of the document was opened from here. */
    public void onPageOpened() {
        notifyPageChanged();
    }

    private static class Holder {
        private static final PictureEditManager INSTANCE = new PictureEditManager();
    }
}
