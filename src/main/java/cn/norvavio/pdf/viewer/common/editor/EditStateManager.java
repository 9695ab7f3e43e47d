package cn.norvavio.pdf.viewer.common.editor;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

/**
 * Whether the user is in the middle of an edit; the open document carries the same flag.
 */
public class EditStateManager {
    private static final EditStateManager INSTANCE = new EditStateManager();
    private boolean editing;

    public static EditStateManager getInstance() {
        return INSTANCE;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        if (document != null) {
            document.setEditing(editing);
        }
    }

    public boolean isEditing() {
        return editing;
    }
}
