package cn.norvavio.pdf.editor.edit.common.base;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.pay.view.editor.listener.DocumentNameListener;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.common.event.EditMode;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

/**
 * Base of the editing modes run by the EventBus. A mode made with enter = true is opened when
 * posted (if it can edit); one made with enter = false only serves its fragment. Closing a mode
 * that was not submitted cancels it: cleanup() then undoes its edits. A submit passed by the
 * checks ends in setFileName, which keeps the edits and closes the mode.
 */
public abstract class EditModeBase implements EditMode, EditorLifecycle, DocumentNameListener {
    private final boolean enter;
    private boolean entered;
    private boolean canceled;
    private boolean submitted;

    public EditModeBase(boolean enter) {
        this.enter = enter;
    }

    @Override
    public int getFeatureId() {
        return getModeId();
    }

    @Override
    public boolean canOpen() {
        return enter && canEdit();
    }

    @Override
    public void onStart() {
        enter();
    }

    @Override
    public void onClose() {
        if (entered) {
            canceled = !submitted;
            exit();
        }
        cleanup();
    }

    @Override
    public boolean canHandleBack() {
        return entered;
    }

    @Override
    public void enter() {
        entered = true;
        canceled = false;
        submitted = false;
    }

    @Override
    public void exit() {
        entered = false;
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    /** Nothing to check when the document has no changes: the submit ends here. */
    @Override
    public boolean submit(boolean isSubmitTo) {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        return document == null || !document.isModified();
    }

    @Override
    public void cleanup() {
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    public boolean isEntered() {
        return entered;
    }

    /** Ends the mode keeping its edits. */
    public void finish() {
        submitted = true;
        if (EventBus.getInstance().getCurrent() == this) {
            EventBus.getInstance().setEditing(false);
        } else if (entered) {
            exit();
            cleanup();
        }
    }

    /** The checks passed: the document keeps the edits under the name. */
    @Override
    public void setFileName(String fileName) {
        finish();
    }
}
