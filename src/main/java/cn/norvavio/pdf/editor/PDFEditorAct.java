/*
 * Runs the PDF editor screen. It opens the launch file path in a way that depends on the refer
 * value, registers itself with the reader, editor and toolbar managers, and then, once the
 * document opens, reports usage, restores the last page and runs the tool passed in the intent. A
 * label-file database record looked up by path decides whether the document counts as a cloud
 * file, and that choice changes how closing behaves. finish() first installs a save-result
 * listener, then closes, asks about saving a cloud file, warns about a read-only local file, or
 * calls dismissSave. The screen is closed through calls to the superclass finish(), which skip
 * this override's save flow.
 */
package cn.norvavio.pdf.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.Optional;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.io.SaveResultListener;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.cloud.sync.CloudFileSync;
import cn.norvavio.pdf.cloud.upload.CloudManager;
import cn.norvavio.pdf.document.info.DetectResult;
import cn.norvavio.pdf.document.detect.DocumentDetector;
import cn.norvavio.pdf.document.info.RecentFiles;
import cn.norvavio.pdf.document.permission.UriPermissionUtils;
import cn.norvavio.pdf.editor.controller.EditorControllerFactory;
import cn.norvavio.pdf.editor.controller.menu.EditorMenuHelper;
import cn.norvavio.pdf.editor.controller.page.EditorPageListener;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.feature.edit.picture.PictureEditManager;
import cn.norvavio.pdf.editor.feature.edit.tool.EditorToolManager;
import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.thumbnail.ThumbnailGenerator;
import cn.norvavio.pdf.editor.style.HomeStyleConfig;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBarManager;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBar;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.manager.FileEventLogger;
import cn.norvavio.pdf.share.manager.MainPageLogger;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.progress.ReadProgress;
import cn.norvavio.pdf.share.progress.ReadProgressManager;
import cn.norvavio.pdf.share.state.ShareFlags;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.share.util.action.ShareActionUtils;
import cn.norvavio.pdf.share.loading.ShareDialogBuilder;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.annotation.AnnotationListenerManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.toolbar.AnnotationToolbarManager;
import cn.norvavio.pdf.viewer.common.resource.ViewerResources;
import cn.norvavio.pdf.viewer.core.ReaderEventManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.core.ReaderViewHolder;
import cn.norvavio.pdf.viewer.saveas.SaveAsFragment;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.manager.stack.ActivityStackManager;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;
import cn.norvavio.pdf.viewer.reader.attached.components.scrollbar.ScrollBarManager;
import cn.norvavio.pdf.viewer.reader.page.ReaderPageManager;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.shell.outline.OutlineManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.wps.pdf.database.LabelFileItemDao;

import java.io.File;

/**
 * Registered for the /reader/PDFReader route; it also receives reader events and document
 * save-state changes.
 */
@Route(path = "/reader/PDFReader")
public class PDFEditorAct extends BasePDFReader implements ReaderEventManager.Listener, PDFDocument.SaveStateListener {
    /**
     * Filled from the pdf_refer extra. When it is null or empty, openFileForRefer falls back to
     * openDocument.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;


    /**
     * Label database record for the current path, set by the lookup started in onCreate. It stays
     * null until that task runs or when no row matches, and hasCloudFile() then reports false.
     */
    private LabelFileItem fileItem = null;
    /**
     * True when onCreate received saved state; uploadFileInfo then skips reporting for the
     * recreated activity.
     */
    private boolean isRestored;
    /**
     * Chosen by the cloud save dialog and read by the save listener once the save finishes: true
     * keeps the screen open with save-as, false syncs and closes.
     */
    private boolean saveAsCopy = false;

    /**
     * Held in one field so that the same instance added in onDocumentOpened can be removed in
     * disposeInstances; a fresh method reference would be a different object and would not match
     * on removal.
     */
    private final Runnable readyRunnable = this::onDocumentReady;

    /**
     * The refer values third_app_share, main_add_scan and main_add_photo reopen the path through
     * reopenDocument, which first releases viewer resources. An empty refer, a null refer or any
     * other value uses openDocument.
     */
    private void openFileForRefer() {
        String refer = this.refer;
        if (TextUtils.isEmpty(refer)) {
            openDocument(getFilePath());
        } else if (refer.equals("third_app_share") || refer.equals("main_add_scan") || refer.equals("main_add_photo")) {
            reopenDocument(getFilePath());
        } else {
            openDocument(getFilePath());
        }

    }

    /**
     * Deletes the file at the current document path. Every caller reaches it only when
     * hasCloudFile() is true, so it removes the local copy of a cloud document.
     */
    private void clearTempFile() {
        FileUtils.deleteFile(getFilePath());
    }

    /**
     * True only when a label record exists and carries a non-empty cloud id; a record without a
     * cloud id counts as local.
     */
    private boolean hasCloudFile() {
        return fileItem != null && !TextUtils.isEmpty(fileItem.getCloudFileId());
    }

    /**
     * Runs once from the idle handler. It opens the bottom-bar feature for the tool code unless
     * the activity is finishing, then shows the feature tip either way. Returning false makes the
     * message queue drop the idle handler, so the tool opens only once. For example, 1011 opens
     * convert with both refer values, while the default code 1000 opens nothing.
     */
    private boolean handleToolbarAction(int type) {
        if (!isFinishing()) {
            switch (type) {
                case 1002:
                    BottomBarManager.getInstance().openEdit();
                    break;
                case 1007:
                    BottomBarManager.getInstance().openFillForm();
                    break;
                case 1009:
                    BottomBarManager.getInstance().openAnnotate();
                    break;
                case 1010:
                    BottomBarManager.getInstance().openSign();
                    break;
                case 1011:
                    BottomBarManager.getInstance().openConvert(refer, referDetail);
                    break;
                case 1012:
                    BottomBarManager.getInstance().openPageManager();
                default:
                    break;
            }
        }
        showFeatureTip(type);
        return false;
    }

    /**
     * Returns without work when the home style config is s1 or no document is open; otherwise it
     * generates a thumbnail of the open document for the current path.
     */
    private void showEditGuide() {
        String style = CloudConfig.getInstance().getConfig(HomeStyleConfig.class).showType();
        if (style.equals("s1")) {
            return;
        }
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }

        ThumbnailGenerator generator = new ThumbnailGenerator();
        generator.generate(result -> {
        }, document, getFilePath());
    }

    /**
     * Defers the tool to the first idle moment of this thread's queue, so it runs after the
     * messages already queued while the document was opening.
     */
    private void postToolAction(int type) {
        Looper.myQueue().addIdleHandler(() -> handleToolbarAction(type));
    }

    /**
     * Works on the top activity of the stack rather than necessarily on this instance. It adds the
     * save-as fragment into pdf_shell_content only when none is attached, so repeated calls do not
     * add a second one.
     */
    private void showToolFragment() {
        final PDFEditorAct pdfEditorAct = (PDFEditorAct) ActivityStackManager.getInstance().getTopActivity();
        if (pdfEditorAct == null) {
            return;
        }
        SaveAsFragment saveAsFragment = (SaveAsFragment) pdfEditorAct.findFragment(SaveAsFragment.class);
        if (saveAsFragment == null || !saveAsFragment.isAdded()) {
            saveAsFragment = SaveAsFragment.newInstance(pdfEditorAct.getClass().getSimpleName(), true, true);
            pdfEditorAct.addFragment(R.id.pdf_shell_content, saveAsFragment);
        }
    }

    /**
     * Maps the tool code to a feature name for the tool log. Codes outside 1001 to 1012, such as
     * the default 1000, log as reader. The log also carries both refer values and the document
     * manager's source and source detail.
     */
    private void reportToolUsage(int type) {
        String feature = "reader";
        switch (type) {
            case 1001:
                feature = "search";
                break;
            case 1002:
                feature = "edit";
                break;
            case 1003:
                feature = "picture_editor";
                break;
            case 1004:
                feature = "text_editor_guide";
                break;
            case 1005:
                feature = "text_box";
                break;
            case 1006:
                feature = "page_adjust";
                break;
            case 1007:
                feature = "fill";
                break;
            case 1008:
                feature = "reader_close_ad";
                break;
            case 1009:
                feature = "annotate";
                break;
            case 1010:
                feature = "sign";
                break;
            case 1011:
                feature = "convert";
                break;
            case 1012:
                feature = "page_manager";
            default:
                break;
        }
        MainPageLogger.logTool(refer, referDetail, feature, ViewerDocumentManager.getInstance().getSource(), ViewerDocumentManager.getInstance().getSourceDetail());
    }

    /**
     * Reports file name, document id, Excel support and size. It is skipped for an invalid
     * document, a restored activity or a missing file.
     */
    private void uploadFileInfo() {
        if (!ViewerDocumentManager.getInstance().isDocumentValid() || isRestored) {
            return;
        }
        File file = ViewerDocumentManager.getInstance().getFile();
        if (file == null) {
            return;
        }
        // Computed on the calling thread; it is false when no document is loaded.
        Boolean excelSupport = Optional.of(ViewerDocumentManager.getInstance().getDocument())
                .map(PDFDocument::isExcelSupported).orElse(false);
        // The name, document id and file length are read inside the task, so their values are
        // taken when the background executor runs it.
        BackgroundExecutor.executeLater(() -> PermissionManager.getInstance().reportFileInfo(
                file.getName(), ViewerDocumentManager.getInstance().getDocumentId(),
                excelSupport, file.length())
        );
    }

    /**
     * Only new documents get a saved page applied. A missing progress record, or page 0, leaves
     * the reader settings' last page untouched.
     */
    private void restoreLastPage() {
        if (!ViewerDocumentManager.getInstance().isNewDocument()) {
            return;
        }
        ReadProgress readProgress = ReadProgressManager.getInstance().getProgress();
        if (readProgress == null || readProgress.getPage() == 0) {
            return;
        }
        ReaderSettings.getInstance().setLastPage(readProgress.getPage());
    }

    /**
     * For tool codes 1002, 1007, 1009 and 1010, runs the matching share action with the refer
     * value when that action is available; other codes do nothing. It is reached even while the
     * activity is finishing.
     */
    private void showFeatureTip(int type) {
        switch (type) {
            case 1002:
                if (ShareActionUtils.isActionAvailable(this, "edit")) {
                    ShareActionUtils.performAction(this, refer, "edit", null);
                }
                break;
            case 1007:
                if (ShareActionUtils.isActionAvailable(this, "fillform")) {
                    ShareActionUtils.performAction(this, refer, "fillform", null);
                }
                break;
            case 1009:
                if (ShareActionUtils.isActionAvailable(this, "annotate")) {
                    ShareActionUtils.performAction(this, refer, "annotate", null);
                }
                break;
            case 1010:
                if (ShareActionUtils.isActionAvailable(this, "sign")) {
                    ShareActionUtils.performAction(this, refer, "sign", null);
                }
            default:
                break;
        }
    }

    @Override
    public void onFilePathChanged(String path) {
        super.onFilePathChanged(path);
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    protected void setupImmersionBar(ImmersionBar statusBar) {
        //不设置沉浸式状态栏
    }


    @Override
    protected void disposeInstances() {
        // Removes the reading-mode binding, ready callback and reader event listener that
        // registerListeners and onDocumentOpened added. It then clears annotations and releases
        // views and resources before the superclass does its own disposal.
        ReadingModeManager.getInstance().unbindAttached(AttachedViewManager.getInstance());
        ReaderSettings.getInstance().removeReadyCallback(readyRunnable);
        ReaderEventManager.getInstance().removeListener(this);
        AnnotationManager.clear();
        unbindViews();
        releaseResources();
        super.disposeInstances();
    }

    @Override
    protected void disposeIfNeeded() {
        // When the activity was launched to save a new file, reports success with the new-from key
        // and the page count as text; for example, 12 pages gives "12". Nothing is reported when
        // no document is loaded.
        if (ReaderSettings.getInstance().isSaveNewFileFlag()) {
            Optional.of(ViewerDocumentManager.getInstance().getDocument())
                    .map(PDFDocument::getPageCount).ifPresent(
                    pageCount -> PermissionManager.getInstance().reportResult("successful",
                            ReaderSettings.getInstance().getNewFromKey(), pageCount + ""));
        }
        // Progress is saved before viewer resources are released and before the superclass
        // finishes disposal.
        saveReadProgress();
        ViewerResources.getInstance().release();
        super.disposeIfNeeded();
    }

    @Override
    public ReaderViewHolder getReaderView() {
        return ReaderManager.getInstance().getReaderViewHolder();
    }

    @Override
    public void finish() {
        // Cleared so that a copy choice from an earlier close attempt does not carry into this
        // one.
        saveAsCopy = false;
        showEditGuide();
        // Path and document are captured now; the listener's callbacks use this path even when
        // they run later.
        String path = getFilePath();
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        // When the save completes, a cloud file saved as a copy keeps the screen open with
        // save-as. A cloud file otherwise syncs and then closes. A local file closes unless its
        // detected URI lacks write permission. A failed save says so and keeps the screen open.
        ActivityStackManager.getInstance().save(new SaveResultListener() {
            @Override
            public void onSaveFinished(int errorCode, String message) {
                // Any non-zero code is a failure. The no-space code gets its own message and any
                // other code gets the generic failure text.
                if (errorCode != 0) {
                    ToastUtils.show(PDFEditorAct.this, errorCode == ActivityStackManager.ERROR_NO_SPACE
                            ? R.string.public_pdf_no_space_error : R.string.pdf_save_as_failed);
                    onDocumentReady();
                    return;
                }
                // An exception anywhere in this block is swallowed, which leaves the screen open.
                try {
                    DetectResult dr = DocumentDetector.getInstance().detect(path);
                    if (hasCloudFile()) {
                        if (saveAsCopy) {
                            onDocumentReady();
                            showToolFragment();
                        } else {
                            // The sync runs off the main thread; the screen closes only after the
                            // sync attempt ends.
                            BackgroundExecutor.executeAsync(this::uploadCloudFile);
                        }
                    } else {
                        // A null detection result skips the permission check, and the screen
                        // closes after the save.
                        if (dr != null) {
                            if (UriPermissionUtils.hasWritePermission(PDFEditorAct.this, Uri.parse(dr.getUri()))) {
                                // Write access is confirmed, so the path is added to recent files
                                // in the background before closing.
                                BackgroundExecutor.executeAsync(() -> RecentFiles.add(path));
                            } else {
                                onDocumentReady();
                                return;
                            }
                        }
                        // Goes to the superclass finish() directly, so closing does not restart
                        // this override's save flow.
                        PDFEditorAct.super.finish();
                    }
                } catch (Exception ignored) {
                }
            }

            // Runs on a background thread. The finally block posts the close to the main handler
            // whether or not the sync throws.
            private void uploadCloudFile() {
                try {
                    CloudFileSync cloudFileSync = new CloudFileSync();
                    cloudFileSync.setFile(fileItem.getCloudFileId(), fileItem.getFullPath());
                    cloudFileSync.sync();
                } catch (Exception ignored) {
                } finally {
                    MainHandler.getInstance().post(this::finishAfterCleanup);
                }
            }

            // Runs on the main thread after the sync: it marks the document ready, deletes the
            // local copy, then closes through the superclass.
            private void finishAfterCleanup() {
                onDocumentReady();
                clearTempFile();
                PDFEditorAct.super.finish();
            }
        });
        // The save dialogs appear only for a modified document with a non-empty path; otherwise
        // the screen closes directly below.
        if (document != null && document.isModified() && !TextUtils.isEmpty(path)) {
            if (hasCloudFile()) {
                ShareDialogBuilder builder = new ShareDialogBuilder(this);
                builder.setTitle(R.string.public_reminder);
                builder.setMessage(R.string.public_cloud_save_tip);
                // Saves over the cloud document, and the listener then syncs and closes.
                builder.setPositiveButton(R.string.public_cloud_save_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAsCopy = false;
                        saveDocument(false, false);
                        ActivityStackManager.getInstance().dismissSave();
                    }
                });
                // Sets the copy flag before saving, so the listener keeps the screen open and
                // shows save-as.
                builder.setNegativeButton(R.string.public_cloud_save_copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAsCopy = true;
                        saveDocument(false, false);
                        ActivityStackManager.getInstance().dismissSave();
                    }
                });
                // Leaves without saving: the local copy is deleted and the screen closes through
                // the superclass.
                builder.setNeutralButton(R.string.pdf_pay_editor_save_dialog_away, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearTempFile();
                        PDFEditorAct.super.finish();
                    }
                });
                builder.show();
            } else {
                try {
                    // Any exception from detection, URI parsing or the permission check is caught
                    // below and falls through to dismissSave.
                    DetectResult dr = DocumentDetector.getInstance().detect(path);
                    Uri file = Uri.parse(dr.getUri());
                    // Without write permission on the detected URI, a read-only dialog replaces
                    // the save step and the method returns. The title and file name are captured
                    // for the three log events.
                    if (file != null && !UriPermissionUtils.hasWritePermission(this, file)) {
                        String docTitle = document.getTitle();
                        String fileName = FileUtils.getFileName(path);
                        FileEventLogger.logEvent("readonly_popups", refer, referDetail, docTitle, fileName);
                        ShareDialogBuilder builder = new ShareDialogBuilder(this);
                        builder.setTitle(R.string.public_reminder);
                        builder.setMessage(R.string.public_only_read_save_tip);
                        builder.setPositiveButton(R.string.public_cloud_save_copy, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Save copy opens the save-as fragment and leaves the screen open.
                                showToolFragment();
                                FileEventLogger.logEvent("readonly_savecopy_btn", refer, referDetail, docTitle, fileName);
                            }
                        });
                        builder.setNegativeButton(R.string.public_only_read_save_discard, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PDFEditorAct.super.finish();
                                FileEventLogger.logEvent("readonly_leave_btn", refer, referDetail, docTitle, fileName);
                            }
                        });
                        builder.show();
                        return;
                    }
                } catch (Exception ignored) {
                }
                // Reached for a writable local file, and also when detection threw.
                ActivityStackManager.getInstance().dismissSave();
            }

        } else {
            // For an unmodified document or an empty path, a cloud document's local copy is
            // deleted before closing.
            if (hasCloudFile()) {
                clearTempFile();
            }
            super.finish();
        }
    }

    @Override
    protected void registerListeners() {
        // Superclass registration runs first. This activity then subscribes to the reader, editor,
        // annotation, outline and toolbar managers, and the render view gets the editor's
        // controller factory and page listener.
        super.registerListeners();
        ReaderEventManager.getInstance().addListener(this);
        ReaderEventManager.getInstance().addThemeListener(this);
        getReaderView().getRenderView().setControllerFactory(new EditorControllerFactory(getReaderView().getRenderView()));
        EditorReport.getInstance().addListener(this);
        AttachedViewManager.getInstance().addListener(this);
        ScrollBarManager.getInstance().addListener(this);
        AnnotationListenerManager.getInstance().addListener(this);
        EditorToolManager.getInstance().addListener(this);
        PictureEditManager.getInstance().addListener(this);
        // This binding is undone in disposeInstances.
        ReadingModeManager.getInstance().bindAttached(AttachedViewManager.getInstance());
        ReaderPageManager.getInstance().setControllerListener(new EditorPageListener(getReaderView().getRenderView()));
        OutlineManager.getInstance().addListener(this);
        BottomBarManager.getInstance().addListener(this);
        AnnotationToolbarManager.getInstance().addListener(this);
    }

    @Override
    protected void onDocumentOpened() {
        ShareFlags.editorStarted = true;
        String refer = this.refer;
        // fromScan is set only for the main_add_scan refer; editorStarted is set on every open.
        if (refer != null && refer.equals("main_add_scan")) {
            ShareFlags.fromScan = true;
        }
        Optional.of(ReaderManager.getInstance().getContentView())
                .ifPresent(view -> view.setMenuUtil(new EditorMenuHelper(view)));
        // Tool code from the intent, 1000 when absent. That code logs as reader and opens no tool;
        // usage is logged now, while the tool itself runs later from the idle queue.
        int toolType = getIntent().getIntExtra("tool_document", 1000);
        restoreLastPage();
        EditorReport.getInstance().start();
        // 统计工具使用
        reportToolUsage(toolType);
        // 执行传入的工具
        postToolAction(toolType);
        //上传文件统计信息
        uploadFileInfo();
        FillSignManager.getInstance().addListener(this);
        EventBus.getInstance().addEventListener(BottomBar.getInstance());
        ViewerDocumentManager.getInstance().addListener(this);
        getReaderView().getRenderView().setPageRefer(this.refer);

        // With reading mode on, onDocumentReady waits for the reader settings ready callback;
        // otherwise it runs now.
        if (ReadingModeManager.getInstance().isReadingModeOn()) {
            ReaderSettings.getInstance().addReadyCallback(readyRunnable);
        } else {
            onDocumentReady();
        }
    }

    @Override
    public void reopenDocument(String filePath) {
        // Viewer resources are released before the superclass reopens the path.
        ViewerResources.getInstance().release();
        super.reopenDocument(filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from request 10002 sends users without editor privilege to the payment route
        // with origin edit_submit and function type edit; privileged users get no further action.
        if (requestCode == 10002
                && resultCode == RESULT_OK) {
            if (!EditorPrivilegeChecker.isPrivileged()) {
                new Billing.PayRouteBuilder().withOrigin("edit_submit").withFuncType("edit").navigateFromActivity(this);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //忽略方向设置请求
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state means the activity is being recreated; uploadFileInfo checks this.
        isRestored = savedInstanceState != null;
        // Both save-new-file values are stored before the path check, so they are set even when
        // the activity closes right away.
        ReaderSettings.getInstance().setSaveNewFileFlag(getIntent().getBooleanExtra(
                "save_new_file_flag", false));
        ReaderSettings.getInstance().setNewFromKey(getIntent().getStringExtra("new_from_key"));
        // With no path, nothing is opened and no lookup is started.
        if (getFilePath() == null) {
            finish();
            return;
        }
        // Both refer values go to the document manager and editor report before openFileForRefer
        // runs.
        ViewerDocumentManager.getInstance().setRefer(refer);
        ViewerDocumentManager.getInstance().setReferDetail(referDetail);
        EditorReport.getInstance().setReferInfo(refer, referDetail);
        openFileForRefer();
        PermissionManager.getInstance().init();
        // Path captured for the database lookup. The task sets fileItem, which decides the cloud
        // branches in finish().
        final String path = getFilePath();
        PropertyStore.getInstance().runTask(new AsyncDbTask<LabelFileItem>(false) {
            @Override
            public LabelFileItem runForResult(PropertyStore propertyStore) {
                try {
                    // unique() expects at most one row for the path. If the query throws, fileItem
                    // keeps its previous value and that value is returned.
                    LabelFileItem labelFileItem = propertyStore.getLabelFileItemDao()
                            .queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(path)).unique();
                    fileItem = labelFileItem;
                    return fileItem;
                } catch (Exception ignored) {

                }
                return fileItem;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The reader view gets the key first. The superclass handles it when there is no reader
        // view or the view does not consume it.
        return (getReaderView() != null && getReaderView().onKeyDown(keyCode, event)) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (getReaderView() != null && getReaderView().onKeyUp(keyCode, event)) ||
                super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests permission with code 22351 on every resume, not only the first.
        PermissionManager.getInstance().requestPermission(this, 22351);
    }

    @Override
    public void onSaveStateChanged(boolean isSaving) {
        // Fires for both the start and end of a save, since isSaving is not checked. Each time a
        // file is loaded, the document is marked changed and the file is handed to CloudManager
        // for upload.
        if (ViewerDocumentManager.getInstance().getFile() != null){
            //设置文档已经改变
            ShareFlags.documentChanged = true;
            //标记上传
            CloudManager.getInstance().upload(ViewerDocumentManager.getInstance().getFile());
        }
    }

    @Override
    public void onThemeChanged() {
        // Reapplies the window background from the current theme's color attribute.
        DensityUtils.setWindowBackground(getWindow(),
                ReaderEventManager.getColor(R.styleable.reader_window_background_color));
    }
}
