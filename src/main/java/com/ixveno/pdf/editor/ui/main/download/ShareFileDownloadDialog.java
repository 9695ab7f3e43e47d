/*
 * Shows a download progress dialog for a shared cloud file. initView asks FileInfoFetcher for the
 * file's details, and onFileInfo then starts the download into the download directory under a name
 * that does not collide with an existing file. Progress callbacks update the size text and the
 * bar. On success the dialog closes and the file opens in the PDF reader; on a connect or download
 * error it shows a toast and closes. Most UI work is guarded by isOwnerAlive, so callbacks that
 * arrive after the activity finishes or the dialog closes change nothing.
 */
package com.ixveno.pdf.editor.ui.main.download;

import android.app.Activity;
import android.view.View;

import cn.norvavio.base.util.FileSizeUtils;
import cn.norvavio.pdf.cloud.model.CloudFileInfo;
import cn.norvavio.pdf.cloud.transfer.ResultCallback;
import cn.norvavio.pdf.cloud.transfer.download.DownloadListener;
import cn.norvavio.pdf.cloud.transfer.download.DownloadTask;
import cn.norvavio.pdf.cloud.transfer.download.Downloader;
import cn.norvavio.pdf.cloud.transfer.info.FileInfoFetcher;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.path.PathConstants;
import cn.norvavio.base.util.FileNameUtils;
import cn.norvavio.pdf.share.loading.BaseDialog;
import cn.norvavio.base.util.PackageUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.ixveno.pdf.editor.binding.LoadingBinding;

import java.io.File;

import pdf.scanner.pro.R;

public class ShareFileDownloadDialog extends BaseDialog<LoadingBinding> implements View.OnClickListener, DownloadListener, ResultCallback<CloudFileInfo> {

    /**
     * Stays null until onFileInfo starts the download, so pressing cancel before the file info
     * arrives only closes the dialog.
     */
    private DownloadTask downLoadTask;
    private final String fileId;

    public ShareFileDownloadDialog(Activity context, String fileId) {
        super(context, R.style.PDFCommonDialogStyle_NoTitle);
        // The owner activity is read back by isOwnerAlive, the toasts and the reader routing;
        // without it those checks see null and skip their work.
        setOwnerActivity(context);
        this.fileId = fileId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_file_download;
    }

    @Override
    protected void initView() {
        // The bar runs from 0 to 100 because onProgress scales a fraction by 100.
        binding.progressBar.setMax(100);
        // The dialog is passed as the callback, so onFileInfo runs once the details arrive, and
        // only that step starts the actual download.
        FileInfoFetcher.fetch(fileId, this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onFileInfo(CloudFileInfo fileInfo) {
        // If the activity is finishing or the dialog is gone, no download is started and
        // downLoadTask stays null.
        if (!isOwnerAlive()) {
            return;
        }

        String path = buildFilePath(fileInfo.getFileName());
        downLoadTask = Downloader.download(fileId, path, this);
        // Starts the label at zero bytes out of the size reported in the file info, before any
        // progress callback arrives.
        binding.loadingSize.setText(String.format("%s/%s", FileSizeUtils.format(0L),
                FileSizeUtils.format(fileInfo.getSize())));
    }

    @Override
    public void onProgress(float progress, long total) {
        // Progress is treated as a fraction of total: 0.25 of 4000 bytes shows 1000 out of 4000
        // and sets the bar to 25.
        binding.loadingSize.setText(String.format("%s/%s", FileSizeUtils.format(((long) (total * progress))),
                FileSizeUtils.format(total)));
        binding.progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public void onDownloadPause() {

    }

    @Override
    public void onDownloadFinish() {

    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onDownloadError(String errMsg) {
        if (isOwnerAlive()) {
            ToastUtils.showShort(getOwnerActivity(), getContext().getResources().getString(R.string.public_download_fail));
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Cancels the running task when there is one, then closes the dialog in either case.
        if (downLoadTask != null) {
            downLoadTask.cancel();
        }
        dismiss();
    }

    @Override
    public void onDownloadSuccess(String path) {
        // Only the dismissal depends on the dialog still showing; routing below runs even if the
        // dialog was already closed.
        if (isOwnerAlive())
            dismiss();

        if (isAppInstalled()) {//app未安装就不跳转了
            RecentReadingManager.routeToPdfReader(path, getOwnerActivity());
        }
    }

    @Override
    public void onConnectError(String errMsg) {
        if (isOwnerAlive()) {
            ToastUtils.showShort(getOwnerActivity(), getContext().getResources().getString(R.string.public_download_fail));
            dismiss();
        }
    }

    private boolean isOwnerAlive() {
        Activity context = getOwnerActivity();
        // All three conditions are needed: the activity exists, is not finishing, and this dialog
        // is still on screen.
        return context != null && !context.isFinishing() && isShowing();
    }

    private String buildFilePath(String fileName) {
        // The server-supplied name is first cut down to its last path part and then made unique
        // within the download directory.
        fileName = makeUniqueFileName(toBaseName(fileName));
        return PathConstants.DOWNLOAD_DIR + File.separator + fileName;
    }

    private static String toBaseName(String fileName) {
        // getName drops any directory parts, so "a/b/report.pdf" becomes "report.pdf" and the file
        // always lands directly in the download directory.
        String name = new File(fileName).getName();
        // "." and ".." would name the directory itself or its parent, so they become "_" and "__".
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    private String makeUniqueFileName(String filename) {
        File file = new File(PathConstants.DOWNLOAD_DIR, filename);
        // When the name is free it is returned unchanged; otherwise indices are tried from 1
        // upward until no file with the candidate name exists.
        if (file.exists()) {
            int i = 1;
            String newFileName = null;
            while (true) {
                // Each candidate is the appendIndex result for the current index with ".pdf"
                // added.
                newFileName = FileNameUtils.appendIndex(filename, i) + ".pdf";
                file = new File(PathConstants.DOWNLOAD_DIR, newFileName);
                if (!file.exists()) {
                    break;
                }
                i++;
            }
            return newFileName;
        } else {
            return filename;
        }
    }

    private boolean isAppInstalled() {
        Activity activity = getOwnerActivity();
        // A null owner activity returns false, which also skips routing to the reader.
        return (null != activity && PackageUtils.isInstalled(activity, activity.getPackageName()));
    }
}
