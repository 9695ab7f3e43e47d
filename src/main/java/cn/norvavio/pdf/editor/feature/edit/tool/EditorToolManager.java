package cn.norvavio.pdf.editor.feature.edit.tool;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Where the editing tools tell the reader screen that they moved it to another page (the reader listeners
 * added here hear it).
 */
public class EditorToolManager extends BaseComponent {

    public static EditorToolManager getInstance() {
        return Holder.INSTANCE;
    }

    /** A page of the document was opened from here. */
    public void onPageOpened() {
        notifyPageChanged();
    }

    private static class Holder {
        private static final EditorToolManager INSTANCE = new EditorToolManager();
    }
}
