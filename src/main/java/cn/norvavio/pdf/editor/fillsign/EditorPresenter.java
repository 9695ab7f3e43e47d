/*
 * Runs a fill or sign editing mode over the PDF reader as an EditorLifecycle. onStart shows
 * FillSignFragment and, when the reader is ready, installs a FillSignTouchHandler, the FILL_EDITOR
 * and SIGNATURE_CONTROL render layers and a FillSignController; it also sets a fresh UndoStack,
 * sets edit mode 3 and disables the view's touch controller. onEnter, also called from onDestroy,
 * takes each of these down and clears the edit state. onSubmit either ends a submit at once or
 * hands it to EditorPrivilegeChecker with this as the listener. State is shared through
 * singletons: ReaderSession, ReaderManager, ViewerDocumentManager and FillSignManager.
 */
package cn.norvavio.pdf.editor.fillsign;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.Optional;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.privilege.DocumentPrivilege;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.module.edit.mode.EditModeManager;
import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.module.fillsign.core.FillSignTouchHandler;
import cn.norvavio.pdf.editor.module.fillsign.pending.PendingQueue;
import cn.norvavio.pdf.editor.shell.fill.sign.view.SignViewAdapter;
import cn.norvavio.pdf.editor.util.EditorHelper;
import cn.norvavio.pdf.editor.views.fillsign.FillSignController;
import cn.norvavio.pdf.pay.view.editor.listener.DocumentNameListener;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.annotation.edit.history.UndoStack;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.common.editor.EditorModeController;
import cn.norvavio.pdf.viewer.core.document.DocumentSubmitter;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.gesture.GestureDispatcher;
import cn.norvavio.pdf.viewer.core.reader.ReaderSession;
import cn.norvavio.pdf.viewer.drawing.DrawingViewUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.logic.mode.ExclusiveLogic;
import cn.norvavio.pdf.viewer.reader.views.ControllerViews;
import cn.norvavio.pdf.viewer.manager.ActivePage;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

import java.util.Objects;

public class EditorPresenter implements EditorLifecycle, DocumentNameListener, DocumentSubmitter.SubmitListener {

    private FillSignFragment fragment;

    private FillSignTouchHandler touchHandler;

    /**
     * Picks the mode: true checks and reports the "sign" feature, false the "fill" feature; the
     * no-argument constructor leaves it false.
     */
    private boolean isSign = false;

    public EditorPresenter() {
    }

    public EditorPresenter(boolean isSign) {
        this.isSign = isSign;
    }

    /**
     * True only for a non-null act that EditModeManager does not report as conflicting with this
     * presenter.
     */
    private boolean isActAvailable(PDFEditorAct act) {
        return act != null && !EditModeManager.getInstance().hasConflict(act, this);
    }

    private BasePDFReader getReader() {
        return ReaderSession.getInstance().getReader();
    }

    private PDFDocument getPdfDocument() {
        return ViewerDocumentManager.getInstance().getDocument();
    }

    private PDFRenderView getRenderView() {
        // Objects.requireNonNull throws NullPointerException when there is no active page; the
        // page's render view itself may still be null, which the Optional chains below allow for.
        return ((ActivePage) Objects.requireNonNull(ReaderManager.getInstance().getActivePage())).getRenderView();
    }

    private boolean isDocumentEditable() {
        return ViewerDocumentManager.getInstance().getDocument().isEditable();
    }

    /**
     * Leaves the reader's edit state first, then, only when the reader is ready and the render
     * returns a signature layer, clears that layer and refreshes the view.
     */
    private void clearSignatureControl() {
        ReaderSession.getInstance().exitEdit();

        if (ReaderManager.getInstance().isReady()) {
            SignViewAdapter signView = (SignViewAdapter) getRenderView().getRender().getLayer(LayerType.SIGNATURE_CONTROL);
            if (signView != null) {
                signView.clear();
                DrawingViewUtil.refresh(getRenderView());
            }
        }
    }


    @Override
    public void setFileName(String fileName) {
        ViewerDocumentManager.getInstance().setFileName(fileName, true);
        EditorModeController.getInstance().finish(this);
    }

    @Override
    public int getFeatureId() {
        return 1007;
    }

    /**
     * Resets any earlier touch handler and marks FillSignManager as exiting. When the reader is
     * ready, it hands null to setTouchHandler and setController and removes both editor layers. It
     * then pops the fragment back stack, closes the edit session, clears undo, redo and pending
     * work, releases FillSignManager and re-enables the touch controller.
     */
    @Override
    public void onEnter() {
        if (touchHandler != null) {
            touchHandler.reset();
        }
        FillSignManager.getInstance().setExiting(true);
        if (ReaderManager.getInstance().isReady()) {
            Optional.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getGestureDispatch)
                    .ifPresentAccept(GestureDispatcher::setTouchHandler, null);
            Optional.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getRender)
                    .ifPresent(render -> {
                        render.removeLayer(LayerType.FILL_EDITOR);
                        render.removeLayer(LayerType.SIGNATURE_CONTROL);
                    });
            Optional.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getControllerViews)
                    .ifPresentAccept(ControllerViews::setController, null);
        }
        getReader().getSupportFragmentManager().popBackStackImmediate();
        getPdfDocument().getEditSession().close();
        // Both undo and redo history are dropped, so nothing from this session can be replayed
        // after exit.
        Optional.ofNullable(FillSignManager.getInstance().getUndoStack())
                .ifPresent(undoStack -> {
                    undoStack.clearUndo();
                    undoStack.clearRedo();
                });
        Optional.ofNullable(FillSignManager.getInstance().getPendingQueue())
                .ifPresent(PendingQueue::clear);
        FillSignManager.getInstance().release();
        Optional.ofNullable(getRenderView()).ifPresent(view -> {
            SoftKeyboardUtil.hide(view);
            view.getMenuUtil().dismiss();
            DrawingViewUtil.refresh(view);
            ViewerDocumentManager.getInstance().getDocument().setEditing(false);
        });
        // Re-enables the touch controller that onStart disabled; this runs whether or not the
        // reader was ready.
        getRenderView().getGestureDispatch().getTouchController().setEnabled(true);

    }

    /**
     * The fragment is created and shown before its sign mode is set. The touch handler, layers and
     * controller are installed only when the reader is ready, while the undo stack, edit mode and
     * touch-controller switch are set either way.
     */
    @Override
    public void onStart() {
        fragment = getReader().obtainFragment(FillSignFragment.class);
        getReader().replaceFragment(R.id.pdf_shell_content, fragment);
        fragment.setSignMode(isSign);

        if (ReaderManager.getInstance().isReady()) {
            touchHandler = new FillSignTouchHandler();
            Optional.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getGestureDispatch)
                    .ifPresentAccept(GestureDispatcher::setTouchHandler, touchHandler);
            Optional.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getRender)
                    .ifPresent(render -> {
                        render.addLayer(LayerType.FILL_EDITOR);
                        render.addLayer(LayerType.SIGNATURE_CONTROL);
                    });
            Optional.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getControllerViews)
                    .ifPresentAccept(ControllerViews::setController, new FillSignController());
        }

        // Each start gets a new, empty UndoStack, which onClose unwinds.
        UndoStack undoStack = new UndoStack();
        FillSignManager.getInstance().setUndoStack(undoStack);

        ViewerDocumentManager.getInstance().getDocument().setEditMode(3);
        getRenderView().getGestureDispatch().getTouchController().setEnabled(false);
    }

    @Override
    public void onStop() {
        clearSignatureControl();

        EditorModeController.getInstance().exit();
    }

    @Override
    public void onDestroy() {
        // The mode is closed: take down what onStart set up (see onEnter).
        onEnter();
    }

    /**
     * Returns false only after handing the submit to EditorPrivilegeChecker.checkSubmit with this
     * as the SubmitListener; every other path returns true. Checks run in order: privileged file
     * plus editable document, then the mode's feature lock, then editability, then a set fragment
     * and a loaded document.
     */
    @Override
    public boolean onSubmit(boolean isDocAd) {
        // A privileged file that is editable skips the feature lock entirely; only the signature
        // controls are cleared.
        if (DocumentPrivilege.isPrivileged(AppContext.getContext2(), ViewerDocumentManager.getInstance().getFilePath())
                && isDocumentEditable()) {
            clearSignatureControl();

            return true;
        }

        if (isSign) {
            // A locked feature still passes when isDocAd is true; otherwise the controls are
            // cleared and the submit ends here.
            if (!EditorFeatureConfig.getInstance().isUnlocked("sign") && !isDocAd) {
                clearSignatureControl();
                return true;
            }
        } else {
            if (!EditorFeatureConfig.getInstance().isUnlocked("fill") && !isDocAd) {
                clearSignatureControl();
                return true;
            }
        }

        if (!isDocumentEditable()) {
            return true;
        }

        // fragment is only set by onStart, so before any start this path returns true without a
        // check.
        if (fragment != null) {
            PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
            if (document == null) {
                return true;
            }
            String source = EditorReport.getInstance().getSource();
            String entryMode = EditorReport.getInstance().getEntryMode();
            // The page count goes in as a string; the last argument names the feature as "sign" or
            // "fill" from isSign.
            EditorPrivilegeChecker.checkSubmit(fragment, "edit_submit", this,
                    document.getFileName(), document.getPageCount() + "", document.getFileSize(), source, entryMode, isDocAd, isSign ? "sign" : "fill");

            return false;
        }

        return true;
    }

    /**
     * When the reader is ready, clears the signature layer, undoes every entry on the undo stack
     * one at a time and polls the pending queue until it is empty, discarding its items; then
     * exits the mode either way.
     */
    @Override
    public void onClose() {
        if (ReaderManager.getInstance().isReady()) {
            SignViewAdapter signView = (SignViewAdapter) getRenderView().getRender().getLayer(LayerType.SIGNATURE_CONTROL);
            if (signView != null) {
                signView.clear();
            }

            UndoStack undoStack = FillSignManager.getInstance().getUndoStack();
            while (undoStack.canUndo()) {
                undoStack.undo();
            }
            PendingQueue pendingQueue = FillSignManager.getInstance().getPendingQueue();
            while (pendingQueue.hasPending()) {
                pendingQueue.poll();
            }
        }

        EditorModeController.getInstance().exit();
    }

    /**
     * Returns false as soon as any link is missing: a valid document, the editor act, the active
     * page or its render view. It is also false while the render view's base logic is an
     * ExclusiveLogic; otherwise it defers to isActAvailable.
     */
    @Override
    public boolean canHandleBack() {
        if (!hasDocument()) {
            return false;
        }
        PDFEditorAct edit = EditorHelper.getEditorAct();
        if (edit == null) {
            return false;
        }
        ActivePage activePage = ReaderManager.getInstance().getActivePage();
        if (activePage == null) {
            return false;
        }
        PDFRenderView_Logic renderView = activePage.getRenderView();
        if (renderView == null) {
            return false;
        }
        if (renderView.getBaseLogic() instanceof ExclusiveLogic) {
            return false;
        }

        return isActAvailable(edit);
    }

    /**
     * Each check short-circuits, so getDocument() is dereferenced only once it is shown non-null.
     */
    protected boolean hasDocument() {
        return ViewerDocumentManager.getInstance() != null
                && ViewerDocumentManager.getInstance().getDocument() != null
                && ViewerDocumentManager.getInstance().getDocument().isValid();
    }

}
