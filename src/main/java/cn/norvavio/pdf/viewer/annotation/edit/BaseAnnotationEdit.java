package cn.norvavio.pdf.viewer.annotation.edit;

import cn.norvavio.pdf.viewer.annotation.tool.AnnotationTool;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

/**
 * One annotation edit session: the tool in use; commit writes its changes into the document and
 * marks the document modified.
 */
public class BaseAnnotationEdit {
    private final AnnotationTool editTool;

    public BaseAnnotationEdit(AnnotationTool editTool) {
        this.editTool = editTool;
    }

    public AnnotationTool getEditTool() {
        return editTool;
    }

    public void commit() {
        if (editTool == null || !editTool.hasChanges()) {
            return;
        }
        editTool.apply();
        if (ViewerDocumentManager.getInstance().getDocument() != null) {
            ViewerDocumentManager.getInstance().getDocument().setModified(true);
        }
    }

    public void cancel() {
        if (editTool != null) {
            editTool.discard();
        }
    }
}
