/*
 * Backs the thumbnail screen's buttons and exit flow, holding the edit-mode flag, the
 * unsaved-edits flag (dirty) and the page to open on leaving. Insert, delete and rotate act on the
 * adapter at once and mark dirty when something changed. Save and extract go through
 * checkPrivilegeThen and then PageAdjustManager's helper, whose result is posted through
 * MainHandler; the posted step resets dirty, rebuilds ThumbnailManager and renumbers items before
 * the caller's callback runs. Leaving sends a report, ends editing and, 150 ms later, moves the
 * reader to selectedPage, or to page 1 when the last adjustment reported adjusted. The fragment
 * and activity are held through SoftReference.
 */
package cn.norvavio.pdf.editor.thumbnail.preview;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.document.detect.DocumentPrivilegeChecker;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.pageadjust.PageAdjustManager;
import cn.norvavio.pdf.editor.pageadjust.thumbnail.ThumbnailManager;
import cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support.ColumnChangeListener;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustHelper;
import cn.norvavio.pdf.pay.PDFEditorPrivilege;
import cn.norvavio.pdf.pay.utils.PayManager;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.dialog.alert.AlertDialogBuilder;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.privilege.PrivilegeHelper;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.annotation.PageNavigator;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import java.lang.ref.SoftReference;

public class ThumbnailPreviewViewModel extends AndroidViewModel {
    private static final String LOG_TAG = "PageAdjust";

    /**
     * Set once from whether the pagemanage feature is paid. When false, dirty saves and extracts
     * skip the billing steps inside checkPrivilegeThen.
     */
    public ObservableBoolean needBilling = new ObservableBoolean(false);
    /**
     * Copied from the adjusted flag of the last adjustment; when true, leaving opens page 1
     * instead of selectedPage.
     */
    private boolean allPages;
    /**
     * Becomes true when closeEditor runs in edit mode; the fragment then stops handling back
     * presses.
     */
    private boolean hasChanges;
    private boolean editMode;
    /**
     * 1-based page to open on leaving; -1 is stored as 1.
     */
    private int selectedPage = 1;
    /**
     * True while there are edits not yet saved; cleared when an adjustment result is applied.
     */
    private boolean dirty;
    /**
     * Soft references may be cleared, so isActivityAlive checks for null as well as for finishing.
     */
    private SoftReference<FragmentActivity> activityRef;
    private SoftReference<ThumbnailPreviewFragment> fragmentRef;

    private void closeEditor() {
        EditorReport.getInstance().report("close", "click", null, "organizepages");

        if (!isActivityAlive()) {
            return;
        }

        if (getEditMode()) {
            hasChanges = true;
        }

        EventBus.getInstance().setEditing(false);

        // Navigation waits 150 ms on MainHandler; finishWithPageResult reads allPages and
        // selectedPage at that point.
        MainHandler.getInstance().postDelayed(() -> {
            finishWithPageResult();
        }, 150L);
    }

    private boolean isActivityAlive() {
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing();
    }

    private ColumnChangeListener columnCallback;

    public ThumbnailPreviewViewModel(ThumbnailPreviewFragment fragment, boolean editMode) {
        super(fragment.getActivity().getApplication());
        fragmentRef = new SoftReference<>(fragment);
        this.editMode = editMode;
        this.activityRef = new SoftReference<>(fragment.getActivity());
        this.needBilling.set(EditorFeatureConfig.getInstance().isPaidFeature("pagemanage"));
    }

    private void postAdjustResult(ThumbnailAdapter adapter, PageAdjustHelper.AdjustCallback callback, boolean adjusted, boolean complete) {
        MainHandler.getInstance().post(() -> {
            applyPageChanges(adjusted, adapter, callback, complete);
        });
    }

    private void runAdjustWithCheck(ThumbnailAdapter adapter, PageAdjustHelper.AdjustCallback callback) {
        // When startAdjust returns null, the callback, if any, gets (false, false) at once.
        // Otherwise the helper's result is posted and applied by applyPageChanges.
        if (PageAdjustManager.getInstance()
                .getHelper()
                .startAdjust((adjusted, complete) -> {
                    postAdjustResult(adapter, callback, adjusted, complete);
                }) == null && callback != null) {
            callback.onResult(false, false);
        }
    }

    /**
     * onAllowed runs only when dirty is false. With unsaved edits, onBillingRequired runs at once
     * when billing is not needed or the document already has the privilege. Otherwise it is handed
     * to PrivilegeHelper.checkAndRun after a go_billing report.
     */
    private void checkPrivilegeThen(Runnable onAllowed, Runnable onBillingRequired) {
        if (!getDirty()) {
            LogUtils.debug(LOG_TAG, "Check privilege ignore");
            onAllowed.run();
            return;
        }
        if (!needBilling.get()) {
            onBillingRequired.run();
            return;
        }
        if (DocumentPrivilegeChecker.hasPrivilege(activityRef.get(), ViewerDocumentManager.getInstance().getFilePath())) {
            onBillingRequired.run();
            return;
        }

        EditorReport.getInstance().report("save_state", "state", "go_billing", "organizepages");
        PrivilegeHelper.checkAndRun(fragmentRef.get().requireActivity(),
                true,
                onBillingRequired,
                "edit_submit");
    }

    private void finishWithPageResult() {
        // allPages comes from the last adjustment; e.g. after an adjusted save it opens page 1,
        // otherwise the tapped or current page.
        int pageToOpen = allPages ? 1 : selectedPage;
        PageNavigator.gotoPage(pageToOpen, null);
    }

    private void onSaveResult(ThumbnailAdapter adapter, boolean adjusted, boolean complete) {
        TempSettings.setDocumentOpenTime(getApplication());
        // On a complete save every item's counter and selection are cleared, the grid is redrawn,
        // the toolbar retinted and the document marked modified.
        if (complete) {
            for (ThumbnailItem item : adapter.getItems()) {
                item.resetCounter();
                item.selected.set(false);
            }
            adapter.notifyDataSetChanged();
            fragmentRef.get().updateToolbarTint();
            ViewerDocumentManager.getInstance().getDocument().setModified(true);
            EditorReport.getInstance().report("save_state", "state", "go_billing_success", "organizepages");
        }
    }

    private void onSaveDialogConfirm(ThumbnailAdapter adapter, DialogInterface dialog, int id) {
        applyAdjustments(adapter);
    }

    private void applyAdjustments(ThumbnailAdapter adapter) {
        if (!isActivityAlive()) {
            return;
        }

        // The cast requires the host activity to be a PDFEditorAct.
        final PDFEditorAct activity = (PDFEditorAct) activityRef.get();

        // Nothing happens without a selection.
        if (adapter.hasSelection()) {
            runAdjustWithCheck(adapter, new PageAdjustHelper.AdjustCallback() {
                @Override
                public void onResult(boolean adjusted, boolean isComplete) {
                    // onPagesAdjusted runs for every result, complete or not; counters reset only
                    // on a complete one.
                    adapter.onPagesAdjusted(activity);
                    if (isComplete) {
                        for (ThumbnailItem item : adapter.getItems()) {
                            item.resetCounter();
                        }
                        adapter.notifyDataSetChanged();
                        fragmentRef.get().updateToolbarTint();
                    }
                }
            });
        }
    }

    private void dismissDialog(DialogInterface dialog, int id) {
        if (isActivityAlive()) {
            dialog.dismiss();
        }
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        closeEditor();
    }

    private void reportSaveFailure() {
        boolean trialPeriod = PayManager.isInTrialPeriod();
        boolean needBilling = this.needBilling.get();
        // Both branches do the same thing: in a trial period, or when billing is not needed, an
        // expired open time sets the save-failed feedback flag.
        if (trialPeriod) {
            if (TempSettings.isOpenTimeExpired(getApplication())) {
                TempSettings.setMainFeedbackShow(getApplication(), "scan_save_failed");
            }
        } else if (!needBilling) {
            if (TempSettings.isOpenTimeExpired(getApplication())) {
                TempSettings.setMainFeedbackShow(getApplication(), "scan_save_failed");
            }
        }
    }

    private void applyPageChanges(boolean adjusted, ThumbnailAdapter adapter, PageAdjustHelper.AdjustCallback callback, boolean complete) {
        // Order matters: dirty is cleared and ThumbnailManager rebuilt before items are renumbered
        // and the callback runs, so the callback sees the rebuilt data.
        setDirty(false);
        allPages = adjusted;
        ThumbnailManager.getInstance().dispose();
        //重新生成 数据
        ThumbnailManager.getInstance().init(adapter.getContext());
        // 恢复页索引
        int index = 1;
        // Items are renumbered 1..n in adapter order; e.g. with 3 items, one of them inserted with
        // index -1, they become 1, 2 and 3.
        for (ThumbnailItem item : adapter.getItems()) {
            item.setPageIndex(index++);
        }

        if (callback != null) {
            callback.onResult(adjusted, complete);
        }
        PermissionManager.getInstance().recordAction(234);
    }

    public boolean getHasChanges() {
        return hasChanges;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public boolean getDirty() {
        return dirty;
    }


    /**
     * 检查Es开关打开的时候，才允许保存操作
     */
    private void checkEditSwitchAndApply(ThumbnailAdapter adapter) {
        // Without the edit switch nothing is applied and no message is shown.
        if (!PDFEditorPrivilege.isPDFEditSwitch(getApplication())) {
            return;
        }
        applyAdjustments(adapter);
    }

    /**
     * 退出
     */
    public void onBackPressed() {
        if (!isActivityAlive()) {
            return;
        }

        // Only edit mode with unsaved edits asks first: cancel just dismisses the dialog, and back
        // closes without saving.
        if (getEditMode() && getDirty()) {
            reportSaveFailure();
            AlertDialogBuilder.build(activityRef.get(), "", getApplication().getResources().getString(R.string.pdf_exit_tip), 0)
                    .showConfirm(getApplication().getString(R.string.public_cancel),
                            (dialog, which) -> dismissDialog(dialog, which),
                            getApplication().getString(R.string.public_back),
                            (dialog, which) -> onExitConfirm(dialog, which));
        } else {
            closeEditor();
        }
    }

    /**
     * 缩略图列大小
     */
    public void onColumnClicked() {
        // Null before the fragment registers its callback and after releaseListeners clears it.
        if (columnCallback == null) {
            LogUtils.error(LOG_TAG, "ThumbnailPreviewVM [onColumnClicked] mCallback is null ");
            return;
        }

        columnCallback.onColumnChanged();
        LogUtils.debug(LOG_TAG, "ThumbnailPreviewVM [onColumnClicked]");
        EditorReport.getInstance().report("thumbnail_page_sort", "click", null, "preview_page");
    }

    /**
     * 添加页动作
     */
    public void onCreatePageClicked() {
        ThumbnailAdapter adapter = fragmentRef.get().getThumbnailAdapter();
        if (adapter == null) {
            return;
        }

        LogUtils.debug(LOG_TAG, "ThumbnailPreviewVM [onCreatePageClicked]");
        setDirty(true);
        // The two-argument constructor leaves the page index at -1 (unassigned); the item is
        // selectable only in edit mode.
        ThumbnailItem thumbnailItem = new ThumbnailItem(getEditMode(), getApplication());
        // The list scrolls to the position insertItem returns.
        int curInsertIndex = adapter.insertItem(thumbnailItem);
        fragmentRef.get().getBinding().recyclerView.getLayoutManager().scrollToPosition(curInsertIndex);
        fragmentRef.get().updateToolbarTint();
        PermissionManager.getInstance().recordAction(230);
    }

    /**
     * 删除页动作
     */
    public void onDeletePageClicked() {
        ThumbnailAdapter adapter = fragmentRef.get().getThumbnailAdapter();

        if (!isActivityAlive() || adapter == null) {
            return;
        }

        LogUtils.debug(LOG_TAG, "ThumbnailPreviewVM [onDeletePageClicked]");

        // When findUnselectedPosition reports -1, an alert with the delete-all tip is shown and
        // nothing is deleted.
        if (adapter.findUnselectedPosition() == -1) {
            TextView messageView = (TextView) AlertDialogBuilder.build(activityRef.get(), "", getApplication().getResources().getString(R.string.pdf_delete_all_tip), 0)
                    .showAlert(getApplication().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .getWindow()
                    .findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setTextSize(16.0f);
            }
            return;
        }

        // deleteSelected returns how many items were removed; dirty and tinting change only when
        // that is above zero.
        if (adapter.deleteSelected() > 0) {
            setDirty(true);
            fragmentRef.get().updateToolbarTint();
            PermissionManager.getInstance().recordAction(231);
        }
    }

    /**
     * 点击提取
     */
    public void onExtractPageClicked() {
        ThumbnailAdapter adapter = fragmentRef.get().getThumbnailAdapter();
        if (!isActivityAlive() || adapter == null) {
            return;
        }

        LogUtils.debug(LOG_TAG, "ThumbnailPreviewVM [onExtractPageClicked]");

        // Without unsaved edits, extraction goes through PrivilegeHelper and the edit switch. With
        // them, a confirmation dialog comes first, possibly after the billing check.
        checkPrivilegeThen(
                () -> requestExtractPermission(adapter),
                () -> showExtractDialog(adapter));
    }

    private void requestExtractPermission(ThumbnailAdapter adapter) {
        PrivilegeHelper.checkAndRun(fragmentRef.get().requireActivity(),
                true,
                () -> checkEditSwitchAndApply(adapter),
                "edit_submit");
    }

    private void showExtractDialog(ThumbnailAdapter adapter) {
        String message = getApplication().getResources().getString(R.string.pdf_extract_tip);
        TextView messageView = (TextView) AlertDialogBuilder
                .build(activityRef.get(), "", message, 0)
                .showConfirm(getApplication().getString(R.string.public_cancel),
                        (dialog, which) -> {
                                },
                        getApplication().getString(R.string.pdf_extract_save),
                        (dialog, which) -> onSaveDialogConfirm(adapter, dialog, which))
                .getWindow()
                .findViewById(android.R.id.message);
        // The dialog's message text is set to 16 sp when its view is found.
        if (messageView != null) {
            messageView.setTextSize(16.0f);
        }
    }

    /**
     * 旋转页动作
     */
    public void onRotatePageClicked() {
        final ThumbnailAdapter adapter = fragmentRef.get().getThumbnailAdapter();
        if (adapter == null) {
            return;
        }

        LogUtils.debug(LOG_TAG, "ThumbnailPreviewVM [onRotatePageClicked]");

        // Only a positive rotated count marks the edits dirty.
        if (adapter.rotateSelected() > 0) {
            setDirty(true);
            fragmentRef.get().updateToolbarTint();
            PermissionManager.getInstance().recordAction(232);
        }
    }

    public void onSaveButtonClicked() {
        if (dirty) {
            EditorReport.getInstance().report("save_click", "click", null, "organizepages");
        }
        // With nothing dirty the first runnable does nothing, so only unsaved edits lead to
        // savePages.
        checkPrivilegeThen(() -> {
        }, () -> savePages());
    }

    private void savePages() {
        // Saving needs either the edit switch or the document's own privilege; otherwise only the
        // go_billing_false report is sent.
        if (!PDFEditorPrivilege.isPDFEditSwitch(getApplication())
                && !DocumentPrivilegeChecker.hasPrivilege(activityRef.get(), ViewerDocumentManager.getInstance().getFilePath())) {
            EditorReport.getInstance().report("save_state", "state", "go_billing_false", "organizepages");
            return;
        }
        ThumbnailAdapter adapter = fragmentRef.get().getThumbnailAdapter();
        if (adapter == null) {
            LogUtils.debug(LOG_TAG, "ThumbnailPreviewVM [onSaveClicked] " +
                    "not response, because ThumbnailSelectAdapter is false");
            return;
        }

        // The save result passes through applyPageChanges first, then onSaveResult.
        runAdjustWithCheck(adapter, (adjusted, complete) -> onSaveResult(adapter, adjusted, complete));
    }

    public void setColumnCallback(ColumnChangeListener columnCallback) {
        this.columnCallback = columnCallback;
    }

    /**
     * @param selectedPage pageIndex eg, from 1 to pageNumber
     */
    public void setSelectedPage(int selectedPage) {
        // -1 (no current page known) maps to page 1.
        this.selectedPage = selectedPage == -1 ? 1 : selectedPage;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

}
