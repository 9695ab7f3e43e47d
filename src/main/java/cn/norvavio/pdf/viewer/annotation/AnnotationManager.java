package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBar;
import cn.norvavio.pdf.viewer.annotation.edit.AnnotationEditManager;
import cn.norvavio.pdf.viewer.annotation.editor.AnnotationEditor;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * The annotation editing mode of the reader: -1 none, 0 a note, 5 a text box, other values the
 * editing tools'. A pending callback runs once, when the mode next goes back to none.
 */
public class AnnotationManager extends BaseComponent {
    public static final int MODE_NONE = -1;

    private int editMode = MODE_NONE;
    private Runnable pendingCallback;

    public static AnnotationManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Ends any annotation editing and drops its uncommitted changes. */
    public static void clear() {
        getInstance().pendingCallback = null;
        getInstance().editMode = MODE_NONE;
        AnnotationEditManager.getInstance().clear();
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int mode) {
        editMode = mode;
        if (mode == MODE_NONE && pendingCallback != null) {
            Runnable callback = pendingCallback;
            pendingCallback = null;
            callback.run();
        }
    }

    /** The editor of the annotation panel being run, or null. */
    public AnnotationEditor getCurrentEditor() {
        return BottomBar.getInstance().getEditor();
    }

    public void setPendingCallback(Runnable callback) {
        pendingCallback = callback;
    }

    @Override
    protected void onRelease() {
        clear();
    }

    private static class Holder {
        private static final AnnotationManager INSTANCE = new AnnotationManager();
    }
}
