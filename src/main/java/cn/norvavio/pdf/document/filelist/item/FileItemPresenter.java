/*
 * Binds one file-list row to a FileEntity and handles taps on it: opening a PDF in a reader or
 * passing it to a configured action, starting a format conversion, sharing, toggling selection,
 * and downloading cloud files before use. The host fragment builds the presenter, setItem supplies
 * the entity and row binding, and bindView fills the views and chooses which click listener the
 * row root gets. Cloud rows go through downloadFile, which records progress in the row's label
 * record via saveCloudLabel and, on success, calls convertListener to continue into the convert
 * dialog or openFile. The static downloadingPath is shared by every presenter and holds the cloud
 * path whose download started last.
 */
package cn.norvavio.pdf.document.filelist.item;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.FileUtil;
import cn.norvavio.base.util.PathUtil;
import cn.norvavio.base.util.Optional;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.cloud.download.CloudDownloader;
import cn.norvavio.pdf.cloud.download.DownloadListener;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.convert.helper.FileSuffixHelper;
import cn.norvavio.pdf.document.core.store.KeyValueStore;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.databinding.FileItemBinding;
import cn.norvavio.pdf.document.entites.CloudFileEntity;
import cn.norvavio.pdf.document.entites.DocumentTypeChecker;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.TempFileEntry;
import cn.norvavio.pdf.document.filelist.SelectableFileEntity;
import cn.norvavio.pdf.document.filelist.callback.FileListCallback;
import cn.norvavio.pdf.document.convert.ConvertDialogHelper;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.helper.DocumentJumpHelper;
import cn.norvavio.pdf.document.detect.SAFUtils;
import cn.norvavio.pdf.document.detect.SafFileRecord;
import cn.norvavio.pdf.document.detect.SafFileRecordFinder;
import cn.norvavio.pdf.document.detect.SafFileRecordStore;
import cn.norvavio.pdf.document.shares.NewShareActionActivity;
import cn.norvavio.pdf.document.tooldocument.ReaderLauncher;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentTracker;
import cn.norvavio.pdf.pay.utils.PayManager;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.manager.FileEventLogger;
import cn.norvavio.pdf.share.manager.MainPageLogger;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.convert.ConvertHelper;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.external.ExternalSecApi;
import cn.norvavio.pdf.share.listener.OnSingleClickListener;
import cn.norvavio.pdf.share.media.MediaUtils;
import cn.norvavio.pdf.share.login.LoginGate;
import cn.norvavio.pdf.share.config.ShareConfigProvider;
import cn.norvavio.pdf.share.storage.StoragePaths;
import cn.norvavio.pdf.share.loading.ShareDialogBuilder;
import cn.norvavio.pdf.share.util.AppNameUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.Callback;
import cn.norvavio.pdf.share.util.JsonUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ShareHelper;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.share.util.LoginUtil;
import cn.norvavio.pdf.share.util.ConvertCallbacks;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wps.pdf.database.LabelFileItemDao;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;

/**
 * Listeners read fileItem, binding and config when they fire, not when they are created, so a
 * click acts on whatever item setItem supplied last.
 */
public final class FileItemPresenter {
    /**
     * Used only to ask the list to refresh after a deleted local copy and its label record have
     * been removed.
     */
    private FileListCallback callback;
    private final FileItemConfig config;
    private FileEntity fileItem;
    /**
     * The convert dialog last built by showConvertDialog; startConvertStatus dismisses it once
     * navigation to the status screen has been issued.
     */
    private Dialog dialog;
    /**
     * Static, so it is shared across all rows: starting a download in another row overwrites it,
     * and a finished download only continues when this value still equals its own path.
     */
    private static String downloadingPath = "";
    private FileItemBinding binding;
    private final FileListFragment host;
    /**
     * Read once from the host activity's intent; only selectListener uses it, to decide whether
     * batch selection is requested.
     */
    private final String convertMethod;

    /**
     * hideLoading runs first so an animation that is already running is cleared before the new one
     * starts; the animation then loops with a 1000 ms cycle until hideLoading clears it.
     */
    private void showLoading() {
        hideLoading();
        Animation pdf_img_animation = AnimationUtils.loadAnimation(AppContext.getContext2(), R.anim.pdf_img_animation);
        pdf_img_animation.setDuration(1000);
        pdf_img_animation.setRepeatCount(Animation.INFINITE);
        binding.loadingView.startAnimation(pdf_img_animation);
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        binding.loadingView.clearAnimation();
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Persists the cloud metadata and download status of a row into the label table, keyed by the
     * file's full path, so later lookups by path find it.
     */
    private void saveCloudLabel(final FileEntity _fileItem) {
        CloudFileEntity fileItem = null;
        // Only CloudFileEntity items are stored; any other entity leaves the variable null and the
        // method returns without touching the database.
        if (_fileItem instanceof CloudFileEntity) {
            fileItem = (CloudFileEntity) _fileItem;
        }
        if (fileItem == null) {
            return;
        }
        final CloudFileEntity fileItemTemp = fileItem;
        // The database work runs through PropertyStore's task runner rather than on the caller's
        // thread.
        PropertyStore.getInstance().runTask(new AsyncDbTask(false) {
            @Override
            public Object runForResult(final PropertyStore propertyStore) {
                // The Optional chain skips the whole write when the store, its label DAO or the
                // query builder is null.
                Optional.ofNullable(propertyStore).map(PropertyStore::getLabelFileItemDao).map(AbstractDao::queryBuilder)
                        .ifPresent(queryBuilder -> {
                            try {
                                AbstractDao dao = propertyStore.getLabelFileItemDao();
                                // Looks the record up by full path; unique() yields null when no
                                // row matches, which selects the insert branch below.
                                LabelFileItem item = (LabelFileItem) queryBuilder.where(LabelFileItemDao.Properties.FullPath.eq(fileItemTemp.getPath()))
                                        .unique();
                                // A new record gets the cloud id, the current cloud account, the
                                // path, the status, the edit mode when the config service exists,
                                // and the cloud bean serialized to JSON.
                                if (item == null) {
                                    item = new LabelFileItem();
                                    item.setCloudFileId(fileItemTemp.getCloudItemBean().getCloudItemId());
                                    item.setAccount(AccountCloudHelper.getCurrentCloudAccountName());
                                    item.setFullPath(fileItemTemp.getPath());
                                    item.setDownloadStatus(fileItemTemp.getDownloadStatus());
                                    IEditConfigService editConfigService = ShareConfigProvider.getInstance().getEditConfigService();
                                    if (editConfigService != null) {
                                        item.setCloudFileType(editConfigService.getEditMode());
                                    }
                                    item.setCloudJson(JsonUtils.toJson(fileItemTemp.getCloudItemBean()));
                                    if (dao != null) {
                                        dao.insert(item);
                                    }
                                } else {
                                    // An existing record only has its cloud id, JSON and status
                                    // refreshed; account, path and file type keep their stored
                                    // values.
                                    item.setCloudFileId(fileItemTemp.getCloudItemBean().getCloudItemId());
                                    item.setCloudJson(JsonUtils.toJson(fileItemTemp.getCloudItemBean()));
                                    item.setDownloadStatus(fileItemTemp.getDownloadStatus());
                                    if (dao != null) {
                                        dao.update(item);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        });
                return null;
            }
        });
    }

    /**
     * fragment.activity must be non-null here because the intent is read immediately, even though
     * the listeners later check host.activity for null.
     */
    FileItemPresenter(FileListFragment fragment, FileItemConfig config, FileListCallback callback) {
        this.host = fragment;
        convertMethod = fragment.activity.getIntent().getStringExtra("_converter_method");
        this.config = config;
        this.callback = callback;
    }

    /**
     * Only stores references and does not touch any view; bindView must follow for the row to show
     * the new item.
     */
    public void setItem(FileEntity item, FileItemBinding binding) {
        this.fileItem = item;
        this.binding = binding;
    }

    /**
     * Fills every view of the row from fileItem and picks exactly one root click listener:
     * download for cloud items, open for others, and select when the checkbox is shown in select
     * mode.
     */
    void bindView() {
        // A nameless item hides the row as INVISIBLE, which keeps its space in the list, and
        // returns before any listener is reassigned.
        if (TextUtils.isEmpty(fileItem.getName())) {
            binding.getRoot().setVisibility(View.INVISIBLE);
            return;
        }

        binding.getRoot().setVisibility(View.VISIBLE);
        binding.thumbnail.setImageDrawable(fileItem.getFileLogo());
        binding.infoText.setText(formatDateAndSize());
        // Builds the title with the search keyword coloured, if a keyword is set.
        Spanned spanString = buildHighlightedTitle();

        // The bundled sample file shows a fixed name instead, which also drops any search
        // highlight.
        if (SAFUtils.isSampleFile(AppContext.getContext2(), fileItem.getFile())) {
            spanString = new SpannableString(ResourceUtils.getString(R.string.sample_pdf_name));
        }

        binding.nameText.setText(spanString);
        binding.typeIcon.setImageResource(getFileIcon(fileItem.getName()));

        String suffix = FileSuffixHelper.getSuffix(fileItem.getName());
        boolean isPdf = DocumentTypeChecker.isPdf(suffix);
        // Only selectable entities carry selection and favourite state; every other entity hides
        // both the checkbox and the favourite icon.
        if (fileItem instanceof SelectableFileEntity) {
            SelectableFileEntity item = (SelectableFileEntity) fileItem;

            if (config.isSelectMode()) {
                // In select mode only PDFs show a checkbox, so for example a .docx row stays
                // unselectable and keeps its normal click listener.
                binding.checkBox.setVisibility(isPdf ? View.VISIBLE : View.GONE);
                binding.checkBox.setChecked(item.isSelected());
            } else {
                binding.checkBox.setVisibility(View.GONE);
            }
            binding.favoriteIcon.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE);
        } else {
            binding.checkBox.setVisibility(View.GONE);
            binding.favoriteIcon.setVisibility(View.GONE);
        }

        // The more button appears only for PDFs, and never when the list was opened with refer
        // "main_convert".
        if (isPdf) {
            if (TextUtils.equals("main_convert", config.getRefer())) {
                binding.moreButton.setVisibility(View.GONE);
            } else {
                binding.moreButton.setVisibility(View.VISIBLE);
            }
        } else {
            binding.moreButton.setVisibility(View.GONE);
        }

        // Cloud rows need a local copy before opening, so their root click goes to
        // downloadListener instead of openListener.
        if (fileItem instanceof CloudFileEntity) {
            CloudFileEntity fileItem = (CloudFileEntity) this.fileItem;

            // An item already flagged as downloading gets status 1 and is passed to downloadFile
            // with convertListener as the follow-up; otherwise any leftover spinner from a
            // recycled row is cleared.
            if (fileItem.getDownloading()) {
                fileItem.setDownloadStatus(1);
                downloadFile(convertListener, binding.getRoot());
            } else {
                hideLoading();
            }

            binding.getRoot().setOnClickListener(downloadListener);
        } else {
            binding.getRoot().setOnClickListener(openListener);
            hideLoading();
        }

        // Set after the open or download listener so it replaces it; this only happens when the
        // checkbox is actually visible, that is, for PDFs in select mode.
        if (config.isSelectMode() && binding.checkBox.getVisibility() == View.VISIBLE) {
            binding.getRoot().setOnClickListener(selectListener);
        }

        // Attached for every row, but only reachable where the button was made visible above.
        binding.moreButton.setOnClickListener(moreListener);
    }

    /**
     * ShareHelper combines the modification date and the size into the single info line under the
     * title.
     */
    private String formatDateAndSize() {
        return ShareHelper.formatDateTime(fileItem.getModifyDate(), fileItem.getSize());
    }

    /**
     * Word, PowerPoint and Excel suffixes get their own icons; every other suffix, PDF or unknown,
     * falls to the last branch, which picks the fill-app icon or the PDF icon by app flavour.
     */
    private int getFileIcon(String fileName) {
        String suffix = FileSuffixHelper.getSuffix(fileName);
        if (DocumentTypeChecker.isWord(suffix)) {
            return R.drawable.pdf_icon_word;
        } else if (DocumentTypeChecker.isPpt(suffix)) {
            return R.drawable.pdf_icon_ppt;
        } else if (DocumentTypeChecker.isExcel(suffix)) {
            return R.drawable.pdf_icon_excel;
        } else {
            if (AppNameUtils.isFillApp(AppContext.getContext2())) {
                return R.drawable.fill_document_icon;
            } else {
                return R.drawable.pdf_icon_pdf;
            }
        }
    }

    /**
     * Matching runs on lower-cased copies of the name and keyword, but spans are applied to a
     * SpannableString of the original name, so the displayed text keeps its case.
     */
    private Spanned buildHighlightedTitle() {
        SpannableString spannableString = new SpannableString(fileItem.getName());
        String highlightText = config.getSearchKeyword();
        if (TextUtils.isEmpty(highlightText)) {
            // No keyword returns the plain name with no spans.
            return spannableString;
        }
        String name = fileItem.getName().toLowerCase();
        String pattern = highlightText.toLowerCase();
        SpannableString spanString = new SpannableString(name);
        // The contains check skips compiling a regex when the keyword does not occur at all.
        if (name.contains(pattern)) {
            // Pattern.quote makes the keyword match literally, so characters such as "." or "(" in
            // a search do not act as regex syntax.
            Matcher findMatcher = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE)
                    .matcher(spanString);
            // Each match is coloured; find resumes after the previous match, so for name "Annual
            // Report.pdf" and keyword "rep" the span covers indexes 7 to 10, and overlapping hits
            // such as "aa" in "aaa" colour only 0 to 2.
            while (findMatcher.find()) {
                int start = findMatcher.start();
                int end = findMatcher.end();
                // The accent colour is read from the host activity's resources for each match.
                spannableString.setSpan(new ForegroundColorSpan(host.activity.getResources()
                                .getColor(R.color.colorAccent)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Navigates to the conversion status screen, gating paid conversions behind login outside the
     * trial period.
     */
    private void startConvertStatus(final Activity activity, final String convertMethod, final String file, final String from, final String type) {
        // Temporary entries are converted from their temp path rather than from the passed path.
        final String convertFile = fileItem instanceof TempFileEntry ? ((TempFileEntry) fileItem).getTempPath() : file;
        // A paid feature outside the trial goes through LoginGate, and the screen only opens if
        // the user is logged in when the gate runs the callback; free features or the trial period
        // navigate at once.
        if (!PayManager.isInTrialPeriod() && EditorFeatureConfig.getInstance().isPayFeature(EditorFeatureConfig.getFeatureKey(convertMethod))) {
            LoginGate.checkAndRun(host.activity, false, new Runnable() {
                @Override
                public void run() {
                    if (LoginUtil.isLoggedIn()) {
                        ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                                .withString("convert_method_key", convertMethod)
                                .withString("convert_file_key", convertFile)
                                .withString("pdf_refer", from)
                                .withString("pdf_refer_detail", type)
                                .navigation(activity, 16);
                        // The dialog is dismissed only after navigation is issued; if the user is
                        // still not logged in, the convert dialog stays open.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }, "convert_submit");
        } else {
            // Same route and extras as the gated branch, with result request code 16.
            ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                    .withString("convert_method_key", convertMethod)
                    .withString("convert_file_key", convertFile)
                    .withString("pdf_refer", from)
                    .withString("pdf_refer_detail", type)
                    .navigation(activity, 16);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Checks storage permission first, then shows a dialog listing conversion types for this file.
     */
    private void showConvertDialog(final View view) {
        // Files outside the app's private directory need storage permission; without it the
        // permission request is shown and the dialog is not built, so the user must tap again
        // afterwards.
        if (DocumentJumpHelper.needsStoragePermission() && !FileUtil.isAppPrivatePath(fileItem.getPath())) {
            DocumentJumpHelper.requestStoragePermission(host.activity);
            return;
        }
        dialog = ConvertDialogHelper.createConvertDialog(host.activity, fileItem.getPath(),
                new ConvertCallbacks.ConvertTypeListener() {
                    @Override
                    public void onTypeSelected(String convertMethod) {
                        // Free conversion types still require an account: with no user id, a
                        // reminder dialog offers login instead of converting. Paid types skip this
                        // check because startConvertStatus applies its own login gate.
                        if (!EditorFeatureConfig.getInstance().isPayFeature(EditorFeatureConfig.getFeatureKey(convertMethod))) {
                            if (TextUtils.isEmpty(ShareConfig.getInstance().getUserId())) {
                                (new ShareDialogBuilder(host.activity))
                                        .setTitle(R.string.public_reminder)
                                        .setMessage(R.string.public_reminder_convert_msg)
                                        .setNegativeButton(R.string.cloud_wps_cloud_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("item", "reminder_cancel_btn");
                                                bundle.putString("action", "click");
                                                bundle.putString("refer", config.getRefer());
                                                // Both reminder buttons log a convert_ops event
                                                // naming which button was pressed, with the list's
                                                // refer.
                                                Analytics.logEvent("convert_ops", bundle);
                                            }
                                        }).setPositiveButton(R.string.public_reminder_convert_login, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Login is started with request code 10010; no
                                                // conversion starts from this dialog, so the user
                                                // has to choose a type again after logging in.
                                                LoginUtil.startLoginActivity(host.activity, 10010);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("item", "reminder_login_btn");
                                                bundle.putString("action", "click");
                                                bundle.putString("refer", config.getRefer());
                                                Analytics.logEvent("convert_ops", bundle);
                                            }
                                        }).show();
                            } else {
                                startConvertStatus(host.activity, convertMethod, fileItem.getPath(), config.getRefer(), config.getReferDetail());
                            }
                        } else {
                            startConvertStatus(host.activity, convertMethod, fileItem.getPath(), config.getRefer(), config.getReferDetail());
                        }
                    }
                }, config.getRefer());
        // The helper may return null, in which case nothing is shown and dialog stays null.
        if (null != dialog) {
            dialog.show();
        }
    }

    /**
     * Only PDFs, judged by name suffix, are handled; any other file returns without feedback.
     */
    private void openFile(View view) {
        String mime = FileSuffixHelper.getSuffix(fileItem.getName());
        if (!DocumentTypeChecker.isPdf(mime)) {
            return;
        }
        String from = config.getRefer();
        String type = config.getReferDetail();
        // A missing file shows a deletion toast and is routed to the reader with false, instead of
        // opening.
        if (FileUtil.exists(fileItem.getPath())) {
            // Same permission gate as showConvertDialog: the request replaces the open, and a
            // second tap is needed.
            if (DocumentJumpHelper.needsStoragePermission() && !FileUtil.isAppPrivatePath(fileItem.getPath())) {
                DocumentJumpHelper.requestStoragePermission(host.activity);
                return;
            }
            // With no configured action, the file is opened in the PDF reader.
            if (TextUtils.isEmpty(config.getAction())) {
                // Files on external storage need a stored permission Uri; without one the
                // permission activity is launched and opening stops.
                if (!TextUtils.isEmpty(fileItem.getPath()) && ExternalSecApi.isExternal(new File(fileItem.getPath()))) {
                    if (ExternalSecApi.getPermissionUri(binding.getRoot().getContext().getApplicationContext()) == null) {
                        ExternalPermissionActivity.launch(binding.getRoot().getContext().getApplicationContext());
                        return;
                    }
                }
                // Home-page click logging only fires when the list was opened from "main_home".
                if (from != null && from.equals("main_home"))
                    MainPageLogger.logMainPageClick("main_file_btn");
                // Opens the PDF in the reader, passing the list's refer and refer detail.
                RecentReadingManager.routeToPdfReader(true, fileItem.getPath(), host.activity, from, type);
            } else {
                // From "main_add" the PDF is copied into the temp directory under the localized
                // untitled name, the new-page editor is opened on that copy, and the calling
                // activity is finished; each such tap writes to the same temp file name.
                if (!TextUtils.isEmpty(from) && from.equals("main_add")) {
                    try {
                        File file = new File(StoragePaths.TEMP_DIR, ResourceUtils.getString(R.string.pdf_name_untitled) + ".pdf");
                        String tempFile = file.getPath();
                        FileUtil.createNewFile(tempFile);
                        FileUtil.copyFile(fileItem.getFile(), file);
                        ARouter.getInstance().build("/editor/newPdfPage/pathActivity")
                                .withString("save_new_page_path", tempFile)
                                .withString("new_from_key", "fromlocal")
                                .withString("pdf_refer", from)
                                .withString("pdf_refer_detail", type)
                                .navigation(view.getContext());
                        if (view.getContext() instanceof Activity) {
                            ((Activity) view.getContext()).finish();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Any other configured action is handed to ReaderLauncher along with the file.
                    ReaderLauncher.getInstance().dispatchFileAction(
                            config.getAction(), view.getContext(), new File(fileItem.getPath()), from, type);
                }
            }
        } else {
            ToastUtils.show(host.activity, R.string.home_file_delete);
            RecentReadingManager.routeToReader(false, fileItem, host.activity);
        }
    }

    /**
     * Shares the local file through the share activity when it exists, or always for temp entries;
     * a missing file is handled the same way as in openFile.
     */
    private void shareFile(Context context) {
        String uri = ExternalSecApi.getDocumentUri(host.activity.getApplicationContext(), fileItem.getPath());
        // Temp entries get their label record written before sharing, through saveCloudLabel.
        if (fileItem instanceof TempFileEntry) {
            saveCloudLabel(fileItem);
        }
        if (FileUtil.exists(fileItem.getPath()) || fileItem instanceof TempFileEntry) {
            // An empty document Uri string is passed on as a null Uri.
            NewShareActionActivity.startShareAction(host.activity, fileItem.getPath(), fileItem.getSize(),
                    uri.isEmpty() ? null : Uri.parse(uri), config.getShareSource(), config.getRefer(),
                    config.getReferDetail(), config.getShareTag(), null,
                    fileItem instanceof TempFileEntry);
        } else {
            ToastUtils.show(context, R.string.home_file_delete);
            RecentReadingManager.routeToReader(false, fileItem, host.activity);
        }
        // 关闭share button/icon的暗色效果
        host.activity.getWindow().superDispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
    }

    /**
     * Downloads a cloud item to its local path and, on success, calls successCallback with view
     * only if the user is still in the same activity and no other row has started a download
     * since; otherwise the downloaded file is deleted.
     */
    private void downloadFile(final Callback<View> successCallback, final View view) {
        final CloudFileEntity fileItem = (CloudFileEntity) this.fileItem;
        // Returns at once if the item is already flagged as downloading.
        if (fileItem.getDownloading()) {
            return;
        }
        // Claims the shared downloadingPath; a later download from any row overwrites it, which
        // makes this download's result be discarded.
        downloadingPath = fileItem.getPath();
        fileItem.setDownloadStatus(2);

        // The new status is saved to the label record before the download starts.
        saveCloudLabel(this.fileItem);
        showLoading();
        // Start time lets the completion log report the elapsed download time in milliseconds.
        final long downloadStart = System.currentTimeMillis();

        final Callback<Boolean> successOrFailCallback = new Callback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                hideLoading();
                // A null result counts as a failure.
                boolean isSuccess = aBoolean != null && aBoolean;
                // Status 3 is set and saved whether the download succeeded or failed.
                fileItem.setDownloadStatus(3);
                FileItemPresenter.this.saveCloudLabel(FileItemPresenter.this.fileItem);
                FileEventLogger.logFileClickWithDownload("fileopen_btn",
                        config.getRefer(), config.getReferDetail(), PathUtil.getSource(fileItem.getPath()),
                        FileUtil.getExtension(fileItem.getPath()),
                        (System.currentTimeMillis() - downloadStart), null);
                if (isSuccess) {
                    Activity activity = AppContext.getCurrentActivity();
                    String activityName = fileItem.getCurrentDownActivityName();
                    // Example: a download started in a list activity that finishes after the user
                    // moved to another screen finds different class names and deletes the file
                    // instead of opening it; an empty recorded name also leads to deletion.
                    if (!TextUtils.isEmpty(activityName) &&
                            null != activity && activity.getClass().getName().equals(activityName) &&
                            downloadingPath.equals(fileItem.getPath())) {
                        if (null != successCallback) {
                            successCallback.onResult(view);
                        }
                    } else {
                        FileUtil.delete(fileItem.getPath());
                    }
                } else {
                    FileUtil.delete(fileItem.getPath());
                }
            }
        };
        // The activity class is recorded before the download starts; with no current activity the
        // stored name is left unchanged.
        Activity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            fileItem.setCurrentDownActivityName(activity.getClass().getName());
        }
        // Downloads into the item's directory; all outcomes end in successOrFailCallback.
        CloudDownloader.getInstance().download(fileItem.getPath(), fileItem.getCloudItemBean(), this.fileItem.getDir(), new DownloadListener() {
            @Override
            public void onSuccess(File file) {
                // Success requires the returned file to be non-null and to exist on disk.
                successOrFailCallback.onResult(file != null && file.exists());
            }

            @Override
            public void onProgress(long bytesRead) {
            }

            @Override
            public void onError(Exception e) {
                // Any download error is reported to the callback as a failure.
                successOrFailCallback.onResult(false);
            }
        });
    }

    /**
     * Toggles the row's selection in the host by file path; selection state lives in the host, and
     * the item mirrors it.
     */
    private OnSingleClickListener selectListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(final View view) {
            SelectableFileEntity item = ((SelectableFileEntity) fileItem);
            String name = fileItem.getPath();
            if (item.isSelected()) {
                host.unselectFile(name);
            } else if (AppNameUtils.supportsBatchSelect(view.getContext())) {
                host.selectFile(name, ConvertHelper.isBatchConvert(convertMethod));
            } else {
                host.selectFile(name, false);
            }
            // Selection is read back from the host rather than flipped locally, since the host
            // decides whether the request took effect.
            item.setSelected(host.isSelected(name));
            int fileIndex = host.getItems(99).indexOf(fileItem);
            // Only this row is redrawn, at the item's index in list 99.
            host.notifyItemChanged(99, fileIndex, null);
        }
    };

    /**
     * Continues after a successful download, or directly when a local copy exists: "Convert" shows
     * the conversion dialog, any other action opens the file.
     */
    private Callback<View> convertListener = new Callback<View>() {

        @Override
        public void onResult(View view) {
            // A null view means there is no row to act on, so nothing runs and the spinner is left
            // as it is.
            if (view == null) {
                return;
            }
            if ("Convert".equals(config.getAction())) {
                showConvertDialog(view);
            } else {
                openFile(view);
            }
            // Releases the shared download claim and stops the spinner once the action has been
            // started.
            downloadingPath = "";
            hideLoading();
        }
    };

    /**
     * Root click for cloud rows: uses the local copy when present, otherwise downloads first with
     * convertListener as the follow-up.
     */
    private OnSingleClickListener downloadListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(final View view) {
            if (!config.isClickable()) {
                return;
            }
            if (host.activity == null) {
                return;
            }
            // A local copy that is not mid-download goes straight to convertListener with no
            // network call.
            if (FileUtil.isFileExists(fileItem.getPath())) {
                CloudFileEntity fileItem = (CloudFileEntity) FileItemPresenter.this.fileItem;
                if (fileItem.getDownloading()) {
                    downloadFile(convertListener, view);
                } else {
                    convertListener.onResult(view);
                }
            } else {
                downloadFile(convertListener, view);
            }
        }
    };

    /**
     * Root click for local rows: logs the click, checks whether the file came from a SAF-tracked
     * source, and refreshes or confirms before opening.
     */
    private OnSingleClickListener openListener = new OnSingleClickListener() {


        @Override
        protected void onSingleClick(final View view) {
            if (!config.isClickable()) {
                return;
            }
            if (host.activity == null) {
                return;
            }

            // Wraps the convert-or-open choice so it can run now, after a background refresh, or
            // from a dialog button.
            Runnable openFile = new Runnable() {
                @Override
                public void run() {
                    if ("Convert".equals(config.getAction())) {
                        showConvertDialog(view);
                    } else {
                        openFile(view);
                    }
                }
            };

            try {
                final String path = fileItem.getPath();
                final String name = fileItem.getName();
                final String from = PathUtil.getSource(path);
                final String type = FileUtil.getExtension(path);
                FileEventLogger.logFileClick("fileopen_btn", config.getRefer(), config.getReferDetail(), from, type);

                final Context context = view.getContext();
                // A record exists only for files tracked through SAF; with no record the code
                // falls through to open directly.
                final SafFileRecord fileInfo = SafFileRecordFinder.find(path);
                if (fileInfo != null) {
                    final Uri fileUri = Uri.parse(fileInfo.getUri());
                    // Proceeds normally when the source Uri is still valid, or when the
                    // deleted-source dialog was already shown once for this record.
                    if (MediaUtils.INSTANCE.isUriValid(fileUri, name) || fileInfo.isDeleteShow()) {
                        final long modifyTime = fileInfo.getModifyTime();
                        final long realTime = DocumentJumpHelper.getModifyTime(context, fileUri);
                        // 当读PDF过程中，被外部修改过，更新最近阅读列表中的文件大小，日期
                        boolean needUpdate = modifyTime > 0 && realTime > 0 && (realTime - modifyTime) > 1000;
                        if (needUpdate) {
                            // The copy runs off the main thread; return below stops the
                            // synchronous open, and the open is posted once the copy ends.
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        File destFile = new File(path);
                                        InputStream dis;
                                        // The old local copy is deleted before the source is
                                        // copied over it.
                                        FileUtil.delete(path);
                                        // Falls back to a read-only file descriptor stream when
                                        // openInputStream throws.
                                        try {
                                            dis = context.getContentResolver().openInputStream(fileUri);
                                        } catch (Exception e) {
                                            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(fileUri, "r");
                                            dis = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                                        }
                                        // The new SHA-1 and the current time are stored in the
                                        // record, so the next tap compares against this refresh.
                                        String sha1 = FileUtil.copyStreamWithSha1(dis, destFile, true);

                                        fileInfo.setSha1(sha1);
                                        fileInfo.setModifyTime(System.currentTimeMillis());
                                        SafFileRecordStore.getInstance().update(fileInfo);
                                    } catch (Exception e) {
                                    }
                                    // Posted to the main thread because the open shows dialogs and
                                    // starts activities; it is posted even when the copy above
                                    // failed.
                                    MainHandler.getInstance().post(openFile);
                                }
                            });
                            return;
                        }
                    } else {
                        // The source Uri is gone: a non-cancelable dialog asks whether to keep
                        // opening the local copy or delete it.
                        FileEventLogger.logFileShow("deletedfile_popups", config.getRefer(),
                                config.getReferDetail(), from, type);
                        ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(context);
                        shareDialogBuilder.setCancelable(false).setMessage(R.string.saf_update_delete_file_tip)
                                .setPositiveButton(R.string.saf_update_file_ok_tip, new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FileEventLogger.logFileClick("deletedfile_open_btn", config.getRefer(),
                                                config.getReferDetail(), from, type);
                                        // Keeping the copy drops the SAF record, so later taps
                                        // treat the file as an ordinary local file.
                                        SafFileRecordStore.getInstance().delete(fileInfo);
                                        openFile.run();
                                    }
                                })
                                .setNegativeButton(R.string.saf_update_file_no_tip, new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int
                                            which) {
                                        FileEventLogger.logFileClick("deletedfile_cancel_btn", config.getRefer(),
                                                config.getReferDetail(), from, type);
                                        // If the local file cannot be deleted, nothing else is
                                        // removed and the list is not refreshed.
                                        if (!FileUtil.delete(path)) {
                                            return;
                                        }
                                        // Removes every trace of the path: key-value entry, SAF
                                        // record, reading history and, below, its label record.
                                        KeyValueStore.getInstance().remove(path);
                                        SafFileRecordStore.getInstance().delete(fileInfo);
                                        RecentReadingManager.removeReadingFromHistory(new File(path));
                                        // forResult asks the list, when a callback is set, to
                                        // refresh after the label removal task.
                                        PropertyStore.getInstance().runTask(new AsyncDbTask(true) {

                                            @Override
                                            public void forResult(PropertyStore store, Object
                                                    object) {
                                                super.forResult(store, object);
                                                Optional.ofNullable(callback)
                                                        .ifPresent(listCallback -> {
                                                            listCallback.onRefresh(true);
                                                        });
                                            }

                                            @Override
                                            public Object runForResult(final PropertyStore propertyStore) {
                                                Optional.ofNullable(propertyStore).map(PropertyStore::getLabelFileItemDao).map(AbstractDao::queryBuilder)
                                                        .ifPresent(queryBuilder -> {
                                                            try {
                                                                // Finds the label record by the deleted path and
                                                                // deletes it when one exists.
                                                                LabelFileItem fileItem = (LabelFileItem) queryBuilder.where(LabelFileItemDao.Properties.FullPath.eq(path))
                                                                        .unique();
                                                                if (fileItem != null) {
                                                                    propertyStore.getLabelFileItemDao().delete(fileItem);
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                        });
                                                return null;
                                            }
                                        });
                                    }
                                }).show();
                        // Marked as shown right after the dialog appears, before any choice, so on
                        // later taps the check above passes and the dialog does not return.
                        fileInfo.setDeleteShow(true);
                        SafFileRecordStore.getInstance().update(fileInfo);
                        return;
                    }
                }
            } catch (Exception e) {
            }
            // Reached when there is no SAF record, no refresh is needed, or the lookup throws; the
            // file is then opened synchronously.
            openFile.run();
        }
    };

    /**
     * More button: records a click, then shares directly in some app flavours or opens the share
     * sheet activity in others.
     */
    private View.OnClickListener moreListener = new OnSingleClickListener() {


        @Override
        public void onSingleClick(final View view) {
            if (host.activity == null) {
                return;
            }
            if (!config.isClickable()) {
                return;
            }
            Runnable doAction = new Runnable() {
                @Override
                public void run() {
                    // The path is processed asynchronously before being tracked, so the tracking
                    // call does not hold up the share action.
                    ShareHelper.processStringAsync(fileItem.getPath(),
                            path -> DocumentTracker
                                    .trackClick("more_btn",
                                            path, ""));
                    final Context context = view.getContext();

                    // Scan, fill, lite and office flavours share through shareFile; other flavours
                    // open the share activity with a bottom enter animation.
                    if (AppNameUtils.isScanApp(context) || AppNameUtils.isFillApp(context) ||
                            AppNameUtils.isLiteApp(context) || AppNameUtils.isOfficeApp(context)) {
                        shareFile(context);
                    } else {
                        String uri = ExternalSecApi.getDocumentUri(host.activity.getApplicationContext(),
                                fileItem.getPath());

                        long size = fileItem.getSize();
                        // Passes the path, the size and the document Uri, null when the Uri string
                        // is empty.
                        ARouter.getInstance().build("/converter/main/shareActivity")
                                .withTransition(R.anim.activity_bottom_enter, -1)
                                .withString("file_full_path", fileItem.getPath())
                                .withLong("file_size", size)
                                .withParcelable("file_full_document_path", uri.isEmpty() ?
                                        null : Uri.parse(uri)).navigation(host.activity);
                    }
                    // Clears the shared download claim and the spinner, like convertListener does
                    // after its action.
                    downloadingPath = "";
                    hideLoading();
                }
            };
            // Runs immediately on the click thread; the Runnable only groups the steps.
            doAction.run();
        }
    };
}
