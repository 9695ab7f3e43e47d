/*
 * Holds the toolbar's state and click handlers for ToolBarFragment through data binding. The
 * constructor looks up a page-exit interstitial ad scene, registers for document and reading-mode
 * events, and starts a background query that finds or creates the label record for the open file.
 * The three ObservableBooleans act as toggles: handlers flip them, and the fragment's callbacks
 * react to the change rather than the value. onCleared releases the ad scene, resets
 * ReadAdBannerHolder's suppressed flag, and removes both listener registrations.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.app.Application;
import android.content.res.Configuration;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.Optional;
import cn.norvavio.business.arouter.service.IAdSceneInterstitial;
import cn.norvavio.business.nativead.AdScene;
import cn.norvavio.business.nativead.AdSceneEvents;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import cn.norvavio.pdf.editor.PDFEditorAct;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.core.search.SearchPanel;
import cn.norvavio.pdf.editor.shell.more.EditMoreActivity;
import cn.norvavio.pdf.editor.util.EditorHelper;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.config.ShareConfigProvider;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.dialog.ShareDialog;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.share.util.ValueUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.stack.ActivityStackManager;
import cn.norvavio.pdf.viewer.core.holder.ReaderHolder;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.core.mode.ViewerStateListener;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.position.ReadingPosition;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.wps.overseaad.s2s.util.KThreadUtil;
import com.wps.pdf.database.LabelFileItemDao;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class ToolBarViewModel extends AndroidViewModel implements ViewerStateListener, PDFDocument.StateListener {
    /**
     * Flipped by onReadingModeClick.
     */
    public ObservableBoolean readingModeState = new ObservableBoolean(false);
    /**
     * Flipped by onSaveClick and onStateChanged.
     */
    public ObservableBoolean saveState = new ObservableBoolean(false);
    /**
     * Flipped by onCloseClick when no ad is shown.
     */
    public ObservableBoolean closeState = new ObservableBoolean(false);
    /**
     * Weak reference to a share dialog, which is dismissed and dropped on a configuration change.
     */
    private WeakReference<ShareDialog> dialogRef;
    /**
     * Label row for the open file, written on the background database task.
     */
    private LabelFileItem fileLabel;
    private String refer;
    /**
     * Page-exit interstitial scene. It is null when the provider is missing or of another type,
     * and it is released in onCleared.
     */
    private AdScene adScene;

    public ToolBarViewModel(Application application) {
        super(application);

        IProvider provider =
                ShareConfigProvider.getInstance().findProvider("/ad/global/scene/interstitial");
        if (provider instanceof IAdSceneInterstitial) {
            adScene = ((IAdSceneInterstitial) provider).getPageExitScene();
            // When the scene can show an ad right away, it is shown during construction. If no
            // editor activity exists, the return skips everything below: the document listener,
            // the label query, the reading-mode registration and the wait loop.
            if (adScene != null && adScene.canShowAd()) {
                PDFEditorAct activity =
                        EditorHelper.getEditorAct();
                if (activity == null) {
                    return;
                }

                adScene.showAd(activity, new AdSceneEvents.AdSceneListener() {
                    @Override
                    public void onAdLoaded(String format) {

                    }

                    @Override
                    public void onAdFailed(String format, String reason) {

                    }

                    @Override
                    public void onAdShown(String format) {

                    }

                    @Override
                    public void onAdClosed(String format) {

                    }

                    // Once the ad is cleared, the editor activity is finished one second later
                    // unless it is already finishing.
                    @Override
                    public void onAdCleared(String format) {
                        KThreadUtil.runInUiThread(() -> {
                                    if (!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                },
                                1000L);
                    }
                });
            }
        }

        // Routes document state changes to onStateChanged until onCleared removes the listener.
        ViewerDocumentManager.getInstance().addListener(this);
        AtomicInteger tries = new AtomicInteger(1);
        PropertyStore.getInstance().runTask(new AsyncDbTask(false) {

            private void queryLabel(String pdfPath, LabelFileItemDao labelFileItemDao) {
                fileLabel = labelFileItemDao.queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(pdfPath))
                        .unique();
            }

            @Override
            public Object runForResult(PropertyStore propertyStore) throws Exception {
                String pdfPath = ViewerDocumentManager.getInstance().getCurrentFile().getPath();

                Optional.ofNullable(propertyStore.getLabelFileItemDao())
                        .ifPresent(labelFileItemDao -> queryLabel(pdfPath, labelFileItemDao));

                if (fileLabel == null) {
                    fileLabel = new LabelFileItem();
                    fileLabel.setFullPath(pdfPath);
                    fileLabel.setFavorite(false);
                    propertyStore.getLabelFileItemDao().save(fileLabel);
                    fileLabel =
                            propertyStore.getLabelFileItemDao().queryBuilder()
                                    .where(LabelFileItemDao.Properties.FullPath.eq(pdfPath))
                                    .unique();
                }
                return fileLabel != null && fileLabel.getFavorite();
            }
        });

        ReadingModeManager.getInstance().register(this);
        // Blocks the caller for roughly half a second
        while (tries.get() < 50) {
            tries.set(tries.get() + 1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    private void shareDocument() {
        String filePath = ViewerDocumentManager.getInstance().getFilePath();
        // Launches the share panel from the current reader, passing the file path and refer.
        EditorSharePanelActivity.launch(ReaderHolder.getInstance().getCurrentReader(), filePath, refer);
    }


    private void startShare() {
        EditorReport.getInstance().report("share", "click", null,
                "preview_page");
        PermissionManager.getInstance().setShareSource(12);
        // Sharing waits until ReaderHolder reports the reader ready.
        ReaderHolder.getInstance().postWhenReady(new Runnable() {
            @Override
            public void run() {
                shareDocument();
            }
        });
    }

    /**
     * Returns false when there is no scene or no current reader; otherwise returns whatever the
     * scene's tryShowAd reports.
     */
    public boolean tryShowExitAd() {
        BasePDFReader activity =
                ReaderHolder.getInstance().getCurrentReader();
        boolean showAd = adScene != null && activity != null
                && adScene.tryShowAd(activity);
        return showAd;
    }


    /**
     * Dismisses the share dialog if it still exists, then drops the reference so a later change
     * does nothing.
     */
    public void handleConfigurationChange(Configuration configuration) {
        if (ValueUtil.safeGet(dialogRef) != null) {
            dialogRef.get().dismiss();
            dialogRef = null;
        }

    }


    public void onCloseClick() {
        EditorReport.getInstance().report("close", "click", null,
                "preview_page");

        BaseFragmentActivity activity = ReaderHolder.getInstance().getCurrentReader();
        if (activity == null) {
            return;
        }
        // Back-press handling runs only when no ad was shown. Without a current reader, only the
        // click is reported.
        boolean onCloseClickAdShown = adScene != null && adScene.tryShowAd(activity);
        if (!onCloseClickAdShown) {
            closeState.set(!closeState.get());
            activity.onBackPressed();
        }

    }

    public void onMoreClick(View view) {
        EditorReport.getInstance().report("more", "click", null,
                "preview_page");
        BaseFragmentActivity activity = ReaderHolder.getInstance().getCurrentReader();
        if (activity == null) {
            return;
        }
        // Opens the more screen only when ToolBarFragment is found in the current reader and is
        // visible; otherwise it logs which of the two checks failed.
        Fragment fragment = activity.findFragment(ToolBarFragment.class);
        boolean valid = fragment != null && fragment.isVisible();
        if (valid) {
            EditMoreActivity.start(view.getContext());
        } else {
            LogUtils.d("TitleBarVM",
                    "error, reason : fragment " + (fragment == null ? " is null " : " is inVisible"));
        }

    }


    public void onReadingModeClick(View view) {
        EditorReport.getInstance().report("readingmode", "click", null,
                "preview_page");
        ReadingPosition readingPosition = ReaderSettings.getInstance().getReadingPosition();

        int viewMode = ReadingModeManager.getInstance().getReadingMode();
        // Leaving mode 2 restores the value saved when it was entered, or 1 if that value is
        // negative. Entering mode 2 saves the mode in use. Example: from mode 1 a click sets 2 and
        // saves 1, and the next click sets 1 again.
        if (viewMode == 2) {
            int readingMode = readingPosition.getSavedPage() < 0 ? 1 : readingPosition.getSavedPage();
            ReadingModeManager.getInstance().setReadingMode(readingMode);
        } else {
            ReadingModeManager.getInstance().setReadingMode(2);
            // save当前阅读模式
            readingPosition.savePage(viewMode);
        }
        this.readingModeState.set(!this.readingModeState.get());
    }


    /**
     * Writes the document to its file and shows the saved toast. The save clears the modified
     * flag, and the flipped saveState then makes the fragment fade the save button out.
     */
    public void onSaveClick(View view) {
        EditorReport.getInstance().report("save_click", "click", null,
                "preview_page");
        // The toast and the saved report follow right after this call; no result is checked first.
        ActivityStackManager.getInstance().saveDocument(null);
        saveState.set(!saveState.get());
        ToastUtils.showToast(view.getContext(), AppContext.getContext().getString(R.string.pdf_save_as_ok));
        EditorReport.getInstance().report("saved_toast", "show", null,
                "preview_page");
    }


    public void onSearchClick() {
        EditorReport.getInstance().report("search", "click", null,
                "preview_page");

        // If a search panel is already the current event, the tap is ignored, so panels do not
        // stack.
        if (EventBus.getInstance().getCurrent() instanceof SearchPanel) {
            return;
        }

        // Edit mode on the active page's annotation view, if any, is left before the panel opens.
        if (ReaderManager.getInstance().getActivePage() != null
                && ReaderManager.getInstance().getActivePage().getAnnotationView() != null) {
            ReaderManager.getInstance().getActivePage().getAnnotationView().exitEditMode();
        }
        EventBus.getInstance().post(new SearchPanel());

    }


    public void onShareClick(View view) {
        startShare();
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Resets the static suppressed flag so later schedule calls post again, then releases the ad
     * scene and removes both listener registrations.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        ReadAdBannerHolder.clearSuppressed();

        if (adScene != null) {
            adScene.release();
            adScene = null;
        }

        ReadingModeManager.getInstance().unregister(this);
        ViewerDocumentManager.getInstance().removeListener(this);
    }

    @Override
    public void onStateChanged(boolean dirty) {
        saveState.set(!saveState.get());
    }

    @Override
    public void onPageChanged(int pageIndex, int pageInfo) {

    }

    @Override
    public void onPagesLoaded(int pagesCount, int error) {

    }

    @Override
    public void onReleased() {

    }

}
