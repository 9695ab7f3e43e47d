/*
 * Edit mode for picture editing, with mode id 1003. enter shows a toast, puts PictureEditFragment
 * into the editor activity's shell content and listens for edit-mode switches from the attached
 * view. Any switch marks the mode dirty and disables the event bus. exit detaches the gesture
 * listener, pops the fragment, and posts an EditModeEvent when dirty. submit defers to the base
 * class or hands the document details to EditorPrivilegeChecker, and cleanup after a cancel
 * reverts every recorded picture operation.
 */
package cn.norvavio.pdf.editor.picture.edit;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.base.AppContext;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.util.DocumentChecker;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.edit.common.base.EditModeBase;
import cn.norvavio.pdf.editor.edit.common.base.EditorFragmentBase;
import cn.norvavio.pdf.editor.edit.module.event.EditModeEvent;
import cn.norvavio.pdf.editor.util.EditorHelper;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.manager.ReaderHost;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.document.cache.PageCacheManager;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;
import cn.norvavio.pdf.viewer.reader.layout.mode.ReadOnlyLogic;

import java.io.File;

/**
 * 图片编辑模式
 */

public class PictureEditMode extends EditModeBase {

    /**
     * Set by onEditModeChanged; exit uses it to decide whether to post an EditModeEvent after
     * popping the fragment.
     */
    private boolean dirty = false;

    public PictureEditMode(boolean enter) {
        super(enter);
    }

    @Override
    public void exit() {
        FragmentActivity act = EditorHelper.getEditorAct();
        if (act != null) {
            // The gesture listener is cleared only when both the render logic and its render
            // exist.
            PDFRenderView_Logic logic = ReaderManager.getInstance().getRenderLogic();
            if (logic != null && logic.getRender() != null) {
                logic.getGestureDispatch().setGestureListener(null);
            }
            if (dirty) {
                // Both branches pop the back stack immediately; when dirty, the event is posted
                // only after the pop has finished.
                act.getSupportFragmentManager().popBackStackImmediate();
                EventBus.getInstance().post(new EditModeEvent(true));
            } else {
                act.getSupportFragmentManager().popBackStackImmediate();
            }
        }
        super.exit();
    }

    @Override
    public void enter() {
        super.enter();
        PDFEditorAct act = EditorHelper.getEditorAct();
        if (act != null) {
            Resources resources = act.getResources();
            ToastUtils.show(act, resources.getString(R.string.pdf_edit_image));
            Fragment fragment = act.createFragment(PictureEditFragment.class);
            act.replaceFragment(R.id.pdf_shell_content, fragment);
            // Any mode switch reported by the attached view, whatever its value, goes to
            // onEditModeChanged.
            AttachedViewManager.getInstance().getAttachedView().setEditModeSwitchListener(mode -> onEditModeChanged(mode));
        }
    }

    @Override
    public boolean canEdit() {
        // Returns false only when there is no editor activity, no reader host, no render logic, or
        // read-only layout logic; in every other case, including both outcomes of the editable
        // check, it returns true.
        if (EditorHelper.getEditorAct() == null) {
            return false;
        }
        ReaderHost readerContainer =
                ReaderManager.getInstance().getReaderHost();
        if (readerContainer == null) {
            return false;
        }
        PDFRenderView_Logic logic = readerContainer.getLogic();
        if (logic == null) {
            return false;
        }
        if (logic.getBaseLogic() instanceof ReadOnlyLogic) {
            return false;
        }
        File file = ViewerDocumentManager.getInstance().getFile();
        if (DocumentChecker.isEditable(AppContext.getContext(), file)) {
            return true;
        }
        if (!EditorFeatureConfig.getInstance().hasPrivilege("pdfedit")) {
        }
        return true;
    }

    @Override
    public boolean submit(boolean isSubmitTo) {
        // A true result from the base class ends submission. A missing document also returns true.
        // Otherwise the privilege checker receives the path, page count (as a string), name,
        // report source and position, and false is returned.
        if (super.submit(isSubmitTo)) {
            return true;
        } else {
            PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
            if (document == null) {
                return true;
            }
            String st1 = EditorReport.getInstance().getSource();
            String st2 = EditorReport.getInstance().getPosition();
            EditorFragmentBase fragmentBase = getPictureFragment();
            EditorPrivilegeChecker.checkAndSubmit(fragmentBase, "edit_submit", this, document.getFilePath(), document.getPageCount() + "", document.getFileName(),st1,st2, isSubmitTo, "pic_edit");
            return false;
        }
    }

    public EditorFragmentBase getPictureFragment(){
        BaseFragmentActivity activity = EditorHelper.getEditorAct();
        // Returns null when there is no editor activity.
        if (activity == null) {
            return null;
        }
        return activity.findFragment(PictureEditFragment.class);
    }

    @Override
    public void cleanup() {
        // On cancel, recover is repeated until the controller reports nothing left, then the
        // document is marked unmodified, a refresh is requested and the page cache is cleared. The
        // event bus is reset whether or not the edit was cancelled.
        if (isCanceled()) {
            ShareConfig.getInstance().setNeedRefresh(true);
            PageCacheManager.getInstance().clear();
            while (PictureEditController.getInstance().canRecover()) {
                PictureEditController.getInstance().recover();
            }
            ViewerDocumentManager.getInstance().getDocument().setModified(false);
        }
        EventBus.getInstance().reset();
    }

    private void onEditModeChanged(int mode) {
        // The mode value is ignored; any switch sets dirty and disables the event bus.
        dirty = true;
        EventBus.getInstance().setEnabled(false);
    }

    @Override
    public int getModeId() {
        return 1003;
    }
}
