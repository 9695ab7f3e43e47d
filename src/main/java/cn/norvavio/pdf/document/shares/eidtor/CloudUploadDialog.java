/*
 * Shows a loading dialog while a file is uploaded to the user's cloud group, and passes the
 * uploader's results on to a callback supplied by the caller. onCreate starts a worker thread that
 * checks the stored credentials, fetches the user's groups, picks the one named "my cloud" and
 * starts a CloudUploader with this dialog as its callback. Each callback method the dialog
 * implements posts to the main thread. There the matching notify method forwards the event only
 * while the owner activity is alive. The uploadStarted flag is set by onUploadStarted and cleared
 * on cancel or success, and it decides whether closing the dialog by dismissal or by back press
 * reports an error.
 */
package cn.norvavio.pdf.document.shares.eidtor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvavio.pdf.cloud.model.CloudUploadResult;
import cn.norvavio.pdf.cloud.task.upload.CloudUploadCallback;
import cn.norvavio.pdf.cloud.task.upload.CloudUploader;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.clouddocument.uploadAws.CloudGroup;
import cn.norvavio.pdf.document.databinding.DialogShareLoadingLayoutBinding;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.loading.BaseDialog;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.network.netUtils.CloudRequests;
import cn.norvavio.pdf.share.util.DensityUtils;
import cn.norvavio.pdf.share.util.MainHandler;

import java.io.File;
import java.util.List;

public class CloudUploadDialog extends BaseDialog<DialogShareLoadingLayoutBinding> implements CloudUploadCallback {

    private final File file;
    private final CloudUploadCallback callback;
    private final String message;
    /**
     * Stays null until the groups are resolved, so a dismissal before then has no uploader to
     * cancel.
     */
    private CloudUploader uploader;
    private boolean uploadStarted = false;

    public CloudUploadDialog(Activity activity, File file, CloudUploadCallback callback, String message) {
        super(activity, R.style.ActionSheetDialogStyle);


        // Outside taps cannot close the dialog, so back press and the notify flows below are the
        // only ways out.
        this.setCanceledOnTouchOutside(false);
        this.setOwnerActivity(activity);
        this.file = file;
        this.callback = callback;
        this.message = message;
        // Every dismissal, including the ones after success or cancel, passes through onDismissed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed(dialog);
            }
        });
    }

    /**
     * Guards each notify method so that no event reaches an activity that is gone or finishing.
     * When this is false, the event is dropped without any report.
     */
    private boolean isActive() {
        return getOwnerActivity() != null && !getOwnerActivity().isFinishing();
    }

    /**
     * Reports onError(null) only while an upload is running. Success and cancel clear
     * uploadStarted before dismissing, so their own dismissals add no error.
     */
    private void onDismissed(DialogInterface dialog) {
        if (callback != null && uploadStarted) {
            onError(null);
        }
    }

    private void notifyLoginRequired() {
        if (isActive()) {
            callback.onLoginRequired();
        }
    }


    private void notifyError(String errorMessage) {
        if (isActive()) {
            callback.onError(errorMessage);
        }
    }

    /**
     * dismiss here also cancels the uploader, if one exists.
     */
    private void notifyCancelled() {
        if (isActive()) {
            callback.onCancelled();
            dismiss();
        }
    }

    private void notifyUploadStarted() {
        if (isActive()) {
            callback.onUploadStarted();
        }
    }


    /**
     * uploadStarted is cleared before dismiss so that onDismissed does not turn this success into
     * an error.
     */
    private void notifySuccess(CloudUploadResult result) {
        if (isActive()) {
            callback.onSuccess(result);
            uploadStarted = false;
            dismiss();
        }
    }


    /**
     * Runs on a worker thread started from onCreate. Missing credentials report login required and then a cancel, which
     * dismisses the dialog.
     */
    private void startUpload() {
        String userId = ShareConfig.getInstance().getUserId();
        String userToken = ShareConfig.getInstance().getAccessToken();
        // An empty or null user id or token calls onLoginRequired and then onCancelled. Both post
        // to the main thread in that order, so the caller sees the login request before the dialog
        // closes.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            onLoginRequired();
            onCancelled();
            return;
        }
        // This network request runs here on the worker thread, and the groups are parsed from its
        // response.
        List<CloudGroup> groups = CloudGroup.getCloudGroups(CloudRequests.requestGroups(userToken)).mUserGroups;
        if (groups == null || groups.size() == 0) {
            onError("Groups null");
            onCancelled();
            return;
        }
        // the upload goes into the user's "my cloud" group
        long gId = -1;
        // The loop has no break, so if several groups match case-insensitively, for example "My
        // Cloud" and "MY CLOUD", the id of the last one wins.
        for (CloudGroup group : groups) {
            if (group.name.equalsIgnoreCase("my cloud")) {
                gId = group.id;
            }
        }
        // -1 stays as the not-found marker, which leads to an error report followed by a cancel.
        if (gId == -1) {
            onError("No Groups");
            onCancelled();
            return;
        }
        // This dialog is passed as the callback, so uploader events come back through the
        // overrides below.
        uploader = new CloudUploader(userId, gId, 0, file, file.getName(), this);
        uploader.start();
    }

    @Override
    public void onCancelled() {
        // Cleared before posting so that the dismissal triggered by notifyCancelled does not
        // report an error.
        uploadStarted = false;
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyCancelled();
            }
        });
    }

    /**
     * Closing through dismiss also cancels any uploader that has already been created.
     */
    @Override
    public void dismiss() {
        if (uploader != null) {
            uploader.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onError(final String errorMessage) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyError(errorMessage);
            }
        });
    }

    @Override
    public void onSuccess(final CloudUploadResult result) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifySuccess(result);
            }
        });
    }

    @Override
    public void onLoginRequired() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyLoginRequired();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first. When no upload has started, onDismissed stays silent,
        // so the error is reported here instead.
        super.onBackPressed();
        if (callback != null && !uploadStarted) {
            onError(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group lookup and the upload start run off the main thread, and their results return
        // through MainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startUpload();
            }
        }).start();
        // Requests a permission from the owner activity at the same time as the upload thread
        // starts.
        PermissionManager.getInstance().requestPermission(getOwnerActivity(),22347);
    }

    @Override
    public void onUploadStarted() {
        // Set at once rather than in the posted runnable, so onDismissed and onBackPressed see the
        // new state before the callback is delivered.
        uploadStarted = true;
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyUploadStarted();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_loading_layout;
    }

    @Override
    protected void initView() {
        // Sets the dialog width to 240 dp converted to pixels and changes nothing else in the
        // window attributes.
        if(getWindow() != null){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = DensityUtils.dpToPx(getContext(),240);
            getWindow().setAttributes(params);
        }
        // A null or empty message keeps the text that the layout already has.
        if (!TextUtils.isEmpty(message)) {
            TextView loadingTv = (TextView) findViewById(R.id.loading_tv);
            loadingTv.setText(message);
        }
    }
}
