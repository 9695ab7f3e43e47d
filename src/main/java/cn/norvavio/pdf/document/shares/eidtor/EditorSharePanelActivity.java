/*
 * Runs a bottom-sheet share menu for one local file, offering a direct messaging target, mail
 * apps, other send targets, cloud targets and a share link. Each button checks the file size,
 * looks up matching targets, reports the click through ShareTargets and opens a SharePanelDialog.
 * The chosen target comes back through onShareTargetChosen, which sends either text or the file
 * with an explicit intent. The link path and this app's own cloud target first upload the file
 * through CloudUploadDialog. When that upload needs a login, onActivityResult resumes the right
 * path, telling the two apart by request code.
 */
package cn.norvavio.pdf.document.shares.eidtor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.FileHashUtil;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.cloud.model.CloudUploadResult;
import cn.norvavio.pdf.cloud.task.upload.CloudUploadCallback;
import cn.norvavio.pdf.document.shares.eidtor.util.ShareTargets;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.common.dialog.MessageDialog;
import cn.norvavio.pdf.share.databinding.ShareOptionsBinding;
import cn.norvavio.pdf.share.listener.OnSingleClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.ui.widgets.share.model.ShareTarget;
import cn.norvavio.pdf.share.ui.widgets.share.util.UriHelper;
import cn.norvavio.pdf.share.util.LoginUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@Route(path = "/document/share/action/editorActivity")
public class EditorSharePanelActivity extends BaseBottomSheetActivity implements SharePanelDialog.ShareTargetListener {

    /**
     * Request code for a login started from the link path; a successful login runs shareByLink
     * again.
     */
    private final int loginRequestCode = 21;
    /**
     * Request code for a login started from the own-cloud upload; a successful login replays the
     * choice saved in mTarget, mFile, mShareText and mShareType.
     */
    private final int shareRequestCode = 22;
    /**
     * Computed in onCreate and sent, together with fileName, in every analytics report from this
     * screen.
     */
    private String fileHash;
    private String fileName;
    /**
     * The last choice made in the panel, kept so it can be replayed after a login round trip.
     */
    private ShareTarget mTarget;
    private File mFile;
    /**
     * Filled from the intent extra with the same key; every size check, upload and send reads the
     * file at this path.
     */
    @Autowired(name = "_origin_file_path")
    public String filePath;
    @Autowired(name = "pdf_refer_share_detail")
    public String shareRefer;
    private String mShareText;
    private int mShareType;
    /**
     * Channel label for the last choice, built from the share type and the target's package.
     */
    private String shareChannel;

    /**
     * Closes the sheet 200 ms later through the main handler, not at once.
     */
    private void finishDelayed(final boolean notify) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeSheet(notify);
            }
        }, 200);
    }

    /**
     * For a file that is too large, this method shows the toast and schedules the close itself, so
     * callers only need to return when it gives false.
     */
    private boolean isFileSizeAllowed() {
        // files above 100 MB are not shared
        if (new File(filePath).length() > 104857600L) {
            ToastUtils.showToast(getApplication(), getString(cn.norvavio.pdf.document.R.string.pdf_document_file_size_tip));
            finishDelayed(false);
            return false;
        }
        return true;
    }

    /**
     * Hides the bottom sheet so the panel takes its place. This activity becomes the listener, so
     * a choice arrives in onShareTargetChosen and a close without a choice arrives in
     * onPanelDismissed.
     */
    private SharePanelDialog createSharePanel(List<ShareTarget> targets, String text, int shareType) {
        SharePanelDialog shareActionDialog = new SharePanelDialog(
                this,
                targets,
                filePath,
                text,
                shareType,
                shareRefer
        );
        shareActionDialog.setListener(this);
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, false);
        return shareActionDialog;
    }

    /**
     * Starts this activity through ARouter with the file path and referrer as extras, which the
     * injector then copies into filePath and shareRefer.
     */
    public static void launch(final Context context, String filePath, String shareRefer) {
        ARouter.getInstance()
                .build("/document/share/action/editorActivity")
                .withTransition(cn.norvavio.pdf.share.R.anim.activity_bottom_enter, -1)
                .withString("pdf_refer_share_detail", shareRefer)
                .withString("_origin_file_path", filePath)
                .navigation(context);
    }

    @Override
    public void onShareTargetChosen(ShareTarget target, File file, String shareText, int shareType) {
        // When offline, this shows a toast and closes without saving or sending the choice.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, cn.norvavio.pdf.document.R.string.upload_network_error);
            finishDelayed(false);
            return;
        }
        this.mTarget = target;
        this.mFile = file;
        this.mShareText = shareText;
        this.mShareType = shareType;
        // The prefix follows shareType: 0 is mail, 1 is cloud and 2 is more. For example, type 1
        // with package "a.b" gives "cloud_a.b". Any other type leaves the previous value in place.
        if (shareType == 0) {
            shareChannel = "mail_" + target.getPackageName();
        } else if (shareType == 1) {
            shareChannel = "cloud_" + target.getPackageName();
        } else if (shareType == 2) {
            shareChannel = "more_" + target.getPackageName();
        }
        // Only the link panel passes non-empty text, namely the uploaded file's URL. Otherwise a
        // File built from filePath is sent, not the file argument.
        if (!TextUtils.isEmpty(shareText)) {
            sendText(target, shareText, shareType);
        } else {
            sendFile(target, new File(filePath), shareType);
        }
    }

    @Override
    public void onPanelDismissed() {
        closeSheet(false);
    }


    private void shareByMail() {
        if (!isFileSizeAllowed()) {
            return;
        }
        // If no mail targets are found, the click is reported as failed, an error toast is shown
        // and the sheet closes.
        List<ShareTarget> mailAppTargets = ShareTargets.getFeedbackTargets(this);
        if (mailAppTargets.isEmpty()) {
            ShareTargets.reportFileShare(shareRefer, "mail_btn", false, fileHash, fileName, "click");
            ToastUtils.showToast(getApplication(), cn.norvavio.pdf.document.R.string.pdf_document_share_error_tip);
            finishDelayed(false);
            return;
        }
        ShareTargets.reportFileShare(shareRefer, "mail_btn", true, fileHash, fileName, "click");
        SharePanelDialog dialog = createSharePanel(mailAppTargets, null, 0);
        dialog.show();
    }

    private void shareByMore() {
        if (!isFileSizeAllowed()) {
            return;
        }
        List<ShareTarget> sendApps = ShareTargets.getSendTargets(this, true);
        if (sendApps.isEmpty()) {
            ShareTargets.reportFileShare(shareRefer, "more_btn", false, fileHash, fileName, "click");
            ToastUtils.showToast(getApplication(), cn.norvavio.pdf.document.R.string.pdf_document_share_error_tip);
            finishDelayed(false);
            return;
        }
        ShareTargets.reportFileShare(shareRefer, "more_btn", true, fileHash, fileName, "click");
        SharePanelDialog dialog = createSharePanel(sendApps, null, 2);
        dialog.show();
    }

    /**
     * reportClick is false when this is rerun from the notice's OK button, so that click is not
     * reported twice. The return from login passes true.
     */
    private void shareByLink(boolean reportClick) {
        if (reportClick) {
            ShareTargets.reportFileShare(shareRefer, "share_link_btn", false, fileHash, fileName, "click");
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, cn.norvavio.pdf.document.R.string.upload_network_error);
            finishDelayed(false);
            return;
        }

        // The flag is saved before the notice is shown, so the notice appears at most once. OK
        // runs this method again, which then passes this check; cancel or close only dismisses the
        // notice.
        if (!ShareConfig.getInstance().isNoticeShown()) {
            ShareConfig.getInstance().setNoticeShown(true);
            MessageDialog.create(
                    this,
                    getString(cn.norvavio.pdf.document.R.string.pdf_document_file_share_title),
                    getString(cn.norvavio.pdf.document.R.string.pdf_document_file_share_content),
                    0
            )
                    .showCloseIcon()
                    .setCancelable(false)
                    .setOnCloseListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(cn.norvavio.pdf.document.R.string.public_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onLinkCancelClicked(dialog, which);
                        }
                    })
                    .setPositiveButton(getString(cn.norvavio.pdf.document.R.string.public_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onLinkCopyClicked(dialog, which);
                        }
                    })
                    .setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            onLinkPopupShown(dialog);
                        }
                    })
                    .show();
            return;
        }

        // The size check comes after the notice, so the notice can show even for a file that is
        // then rejected.
        if (!isFileSizeAllowed()) {
            return;
        }
        final List<ShareTarget> sendApps = ShareTargets.getSendTargets(this, false);
        if (sendApps.isEmpty()) {
            ToastUtils.showToast(getApplication(), cn.norvavio.pdf.document.R.string.pdf_document_share_error_tip);
            finishDelayed(false);
            return;
        }
        // A holder that the upload callback fills with the result URL before running the success
        // action, which then reads it.
        final AtomicReference<String> url = new AtomicReference<>();
        uploadThenRun(new Runnable() {
            @Override
            public void run() {
                showLinkSharePanel(url, sendApps);
            }
        }, url, null, cn.norvavio.pdf.document.R.string.pdf_document_file_share_error);
    }

    private void onLinkPopupShown(DialogInterface dialog) {
        ShareTargets.reportFileShare(shareRefer, "share_link_popups", false, fileHash, fileName, "show");
    }

    private void onLinkCopyClicked(DialogInterface dialog, int which) {
        ShareTargets.reportFileShare(shareRefer, "share_link_copy_btn", false, fileHash, fileName, "click");
        dialog.dismiss();
        shareByLink(false);
    }

    private void onLinkCancelClicked(DialogInterface dialog, int which) {
        ShareTargets.reportFileShare(shareRefer, "share_link_cancel_btn", false, fileHash, fileName, "click");
        dialog.dismiss();
    }

    /**
     * An empty URL means no link came back, so the sheet closes. Otherwise the panel opens with
     * the URL as share text and share type 2.
     */
    private void showLinkSharePanel(AtomicReference<String> url, List<ShareTarget> sendApps) {
        if (TextUtils.isEmpty(url.get())) {
            finishDelayed(false);
        } else {
            SharePanelDialog dialog = createSharePanel(sendApps, url.get(), 2);
            dialog.show();
        }
    }

    /**
     * Wraps the explicit intent in a system chooser whose title comes from resources.
     */
    private void startWhatsappChooser(final Intent intent) {
        startActivity(Intent.createChooser(intent, getString(cn.norvavio.pdf.document.R.string.pdf_document_share_whatsapp)));
    }

    /**
     * The last step of an own-cloud upload: a success toast, then the sheet closes.
     */
    private void onUploadSuccess() {
        ToastUtils.showToast(this, cn.norvavio.pdf.document.R.string.public_auth_upload_wps_cloud_file_success);
        finishDelayed(false);
    }

    private void shareByCloud() {
        if (!isFileSizeAllowed()) {
            return;
        }
        // The panel opens with share type 1, so picking this app's own package uploads the file
        // instead of starting an app (see sendFile).
        List<ShareTarget> cloudApps = ShareTargets.getCloudShareTargets(this);
        if (cloudApps.isEmpty()) {
            ShareTargets.reportFileShare(shareRefer, "cloud", false, fileHash, fileName, "click");
            ToastUtils.showToast(getApplication(), cn.norvavio.pdf.document.R.string.pdf_document_share_error_tip);
            finishDelayed(false);
            return;
        }
        ShareTargets.reportFileShare(shareRefer, "cloud", true, fileHash, fileName, "click");
        SharePanelDialog dialog = createSharePanel(cloudApps, null, 1);
        dialog.show();
    }

    private void shareByWhatsapp() {
        if (!isFileSizeAllowed()) {
            return;
        }
        ShareTarget target = ShareTargets.findWhatsAppTarget(this);
        // A null target means the app was not found, which leads to a failed click report, an
        // error toast and a close.
        if (target == null) {
            ShareTargets.reportFileShare(shareRefer, "whatsapp", false, fileHash, fileName, "click");
            ToastUtils.showToast(getApplication(), cn.norvavio.pdf.document.R.string.pdf_document_share_error_tip);
            finishDelayed(false);
            return;
        }
        ShareTargets.reportFileShare(shareRefer, "whatsapp", true, fileHash, fileName, "click");
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_SEND);
        // Shares the file as a URI from UriHelper with a wildcard MIME type.
        intent.putExtra(Intent.EXTRA_STREAM, UriHelper.getUri(this, new File(filePath)));
        intent.setType("*/*");
        intent.setClassName(target.getPackageName(), target.getActivityName());
        shareChannel = "whatsapp";
        // The chooser is started through finishActivityDelayedWith, with notify set to false.
        finishActivityDelayedWith(false, new Runnable() {
            @Override
            public void run() {
                startWhatsappChooser(intent);
            }
        });
    }

    /**
     * Sends plain text to one explicit activity, then closes the sheet.
     */
    private void sendText(ShareTarget shareTarget, String shareText, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(null, "text/plain");
        intent.setClassName(shareTarget.getPackageName(), shareTarget.getActivityName());
        // Mail (type 0) switches to ACTION_SENDTO and adds a subject made by formatting the file
        // name into the title string.
        if (type == 0) {
            intent.setAction(Intent.ACTION_SENDTO);
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format(Locale.getDefault(),
                    getResources().getString(cn.norvavio.pdf.document.R.string.pdf_document_share_title),
                    new File(filePath).getName()));
        }
        startActivity(intent);
        closeSheet(false);
    }

    private void sendFile(ShareTarget shareTarget, File shareFile, int type) {
        // For an unreadable file, this returns without sending and without closing the sheet.
        if (!shareFile.canRead()) {
            return;
        }
        // sharing to this app's own cloud uploads the file instead of starting another app
        if (type == 1 && shareTarget.getPackageName().equals(AppContext.getAppPackageName())) {
            uploadThenRun(new Runnable() {
                @Override
                public void run() {
                    onUploadSuccess();
                }
            }, null, getResources().getString(cn.norvavio.pdf.document.R.string.public_upload_file_notify_title_uploading), cn.norvavio.pdf.document.R.string.public_auth_upload_wps_cloud_file_fail);
            return;
        }
        // Other targets get an explicit ACTION_SEND with the file's URI as both the data and
        // EXTRA_STREAM, typed as application/pdf.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setDataAndType(UriHelper.getUri(this, shareFile), "application/pdf");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, UriHelper.getUri(this, shareFile));
        shareIntent.setClassName(shareTarget.getPackageName(), shareTarget.getActivityName());
        if (type == 0) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(Locale.getDefault(),
                    getResources().getString(cn.norvavio.pdf.document.R.string.pdf_document_share_title),
                    new File(filePath).getName()));
        }
        // A launch failure is caught, and the sheet closes either way.
        try {
            startActivity(shareIntent);
        } catch (Exception e) {
            if (!BaseBuildConfig.debug) {
                e.printStackTrace();
            }
        }
        closeSheet(false);
    }

    /**
     * Uploads the file at filePath through CloudUploadDialog, then runs success on the main
     * thread. A non-null url first receives the result URL and also selects the login request
     * code. notifyTitle is the dialog text, and null keeps the layout's text. errorMessageId is
     * the toast shown for a failed upload.
     */
    private void uploadThenRun(final Runnable success, final AtomicReference<String> url, String notifyTitle, final int errorMessageId) {
        CloudUploadDialog uploadDialog = new CloudUploadDialog(this, new File(filePath), new CloudUploadCallback() {

            @Override
            public void onLoginRequired() {
                // Login starts only when LoginUtil reports no session, and the sheet is hidden
                // while the login screen is open.
                if (!LoginUtil.isLoggedIn()) {
                    setSheetState(BottomSheetBehavior.STATE_HIDDEN, false);
                    LoginUtil.startLoginActivity(EditorSharePanelActivity.this, url != null ? loginRequestCode : shareRequestCode);
                }
            }

            // Left empty. After a login request the upload dialog cancels itself, and the outcome
            // then arrives through onActivityResult.
            @Override
            public void onCancelled() {

            }

            @Override
            public void onError(String errorMessage) {
                // onError(null), which is sent when the upload dialog is closed by dismissal or
                // back press, closes the sheet without a toast. A non-empty message shows the
                // fixed errorMessageId string, not the message itself.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(EditorSharePanelActivity.this, getString(errorMessageId));
                }
                finishDelayed(false);
            }

            @Override
            public void onSuccess(CloudUploadResult result) {
                // Stored before success runs, because showLinkSharePanel reads it.
                if (url != null) {
                    url.set(result.getUrl());
                }
                if (success != null) {
                    success.run();
                }
            }

            @Override
            public void onUploadStarted() {
            }
        }, notifyTitle);
        uploadDialog.show();
    }

    @Override
    protected void contentLayout(View rootView) {
        final ShareOptionsBinding binding = DataBindingUtil.bind(rootView);
        // If the root view has no binding, none of the buttons gets a listener.
        if (binding == null) {
            return;
        }
        binding.whatsApp.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                shareByWhatsapp();
            }
        });
        binding.emailApp.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                shareByMail();
            }
        });
        binding.moreApp.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                shareByMore();
            }
        });
        binding.uploadCloud.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                shareByCloud();
            }
        });
        binding.shareLink.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                shareByLink(true);
            }
        });
    }


    @Override
    protected final int getLayoutId() {
        return cn.norvavio.pdf.share.R.layout.share_action_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code, including a cancelled login, closes the sheet.
        if (resultCode == RESULT_OK) {
            if (requestCode == shareRequestCode) {
                // Replays the saved choice and then clears it; an mShareType of -1 matches no
                // share type.
                onShareTargetChosen(mTarget, mFile, mShareText, mShareType);
                mTarget = null;
                mFile = null;
                mShareText = null;
                mShareType = -1;
                return;
            } else if (requestCode == loginRequestCode) {
                // Reruns with reportClick set to true, so the link click is reported again.
                shareByLink(true);
                return;
            }
        }
        closeSheet(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File shareFile = new File(filePath);
        // For a missing or unreadable file, this logs and closes the sheet before the hash and
        // name are computed.
        if (!shareFile.exists() || !shareFile.canRead()) {
            LogUtils.logError("EditorSharePanelActivity", filePath + " can't be touch!!!");
            closeSheet(false);
            return;
        }
        fileHash = FileHashUtil.computeHash(filePath);
        fileName = FileUtils.getFileName(filePath);
        // Reports that the sheet was shown, tagged with the referrer, hash and name.
        ShareTargets.reportFileShare(shareRefer, "share_show", false, fileHash, fileName, "show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSheetStateChanged(View bottomSheet, int newState) {
        super.onSheetStateChanged(bottomSheet, newState);
    }
}
