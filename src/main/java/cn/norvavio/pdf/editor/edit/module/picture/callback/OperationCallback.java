package cn.norvavio.pdf.editor.edit.module.picture.callback;

import cn.norvavio.pdf.editor.edit.module.picture.operation.PictureOperation;

/**
 * Takes the picture edits into the edit history.
 */
public interface OperationCallback {

    /** Performs the edit and records it; false when it could not be done. */
    boolean performOperation(PictureOperation operation);

    /** Records an edit that is already done. */
    void addOperation(PictureOperation operation);
}
