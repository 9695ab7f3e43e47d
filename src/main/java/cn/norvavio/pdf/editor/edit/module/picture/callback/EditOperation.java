package cn.norvavio.pdf.editor.edit.module.picture.callback;

/**
 * One undoable picture edit.
 */
public interface EditOperation {

    /** Does the edit; false when it could not be done. */
    boolean perform();

    void undo();

    void redo();
}
