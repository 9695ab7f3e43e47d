/*
 * Screen that launches a document conversion for a file path passed in the intent. initViews
 * checks the intent, the path and the file size, then fills a ConvertViewModel and observes its
 * status and dismiss events. initData reads file and taskId from initViews, so it expects
 * initViews to have run first. It then either hands the request to the main activity when that one
 * is destroyed, or checks the network and shows the conversion dialog. If a conversion is already
 * running, the screen instead waits for that task and finishes on its result.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.Optional;
import cn.norvavio.pdf.converter.library.ConvertTracker;
import cn.norvavio.pdf.converter.library.network.NetworkChecker;
import cn.norvavio.pdf.converter.library.task.callback.ConvertCallback;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.manager.ConvertEventLogger;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DateFormatUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

@Route(path = "/editor/tool/convert/statusActivity")
public class ConvertStatusActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ConvertStatusActivity.class.getSimpleName();

    /**
     * Set only when the dialog is actually shown. dismissDialog checks it for null.
     */
    private ConvertDialog dialog;
    /**
     * Import source from the intent. When it is non-empty and a conversion is already running, the
     * dialog is skipped.
     */
    private String convertMethod;
    /**
     * Holds -1 when the intent carries no task id. It is forwarded to the view model and to the
     * main activity hand-off.
     */
    private int taskId;
    private File file;
    private String fileName;
    private ConvertViewModel viewModel;

    /**
     * Marked for router injection from the pdf_refer extra. Both refer fields are passed on to the
     * view model, the dialog and the tips.
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * 外界调用的主要方法
     *
     * @param context      上下文环境
     * @param importSource 转化来源。
     * @param filePath     转化的文档路径
     */
    public static void start(Context context, String importSource, String filePath, String refer, String referDetail) {
        // Navigates by route path. The file path travels under convert_file_key and the source
        // under convert_method_key, which initViews reads back. No task id is sent, so screens
        // opened this way get taskId -1.
        ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                .withString("convert_method_key", importSource)
                .withString("convert_file_key", filePath)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Each early exit below logs a failure for the page_show step and finishes, so no later
        // setup runs without a valid file.
        ConvertTracker.start("page_show");
        if (getIntent() == null) {
            ConvertTracker.fail("page_show", "intent is null");
            finish();
            return;
        }

        String filePath = getIntent().getStringExtra("convert_file_key");
        if (TextUtils.isEmpty(filePath)) {
            ConvertTracker.fail("page_show", "file path is null");
            finish();
            return;
        }

        file = new File(filePath);
        // Large files are rejected before any conversion starts. The toast is posted 100 ms later,
        // after finish has already been requested.
        if (FileUtils.isLargeFile(file)) {
            ConvertTracker.fail("page_show", "> 100M");
            MainHandler.getInstance().postDelayed(this::showLargeFileTip, 100);
            finish();
            return;
        }

        // The view model is scoped to this activity and receives every input the conversion needs
        // here, before the dialog or the network check uses it.
        viewModel = ViewModelProviders.of(this).get(ConvertViewModel.class);
        convertMethod = getIntent().getStringExtra("convert_method_key");
        taskId = getIntent().getIntExtra("convert_task_key", -1);
        fileName = file.getName();
        viewModel.fileName.set(fileName);
        // The shown date is the file's last-modified time in month/day/year form.
        viewModel.fileDate.set(DateFormatUtils.formatDate(file.lastModified(), "MM/dd/yyyy"));
        viewModel.setFile(file);
        viewModel.setActivity(this);
        viewModel.setTaskId(taskId);
        viewModel.setRefer(refer);
        viewModel.setReferDetail(referDetail);
        viewModel.setConvertMethod(convertMethod);

        // A status of 0 from the view model closes the screen. Null and any other value are
        // ignored.
        viewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    if (integer.intValue() == 0) {
                        finish();
                    }
                }
            }
        });

        // Dismiss events from the view model close the dialog, if it is showing.
        viewModel.getDismissLiveData().observe(this, this::onDialogHide);
    }

    private void onDialogHide(Void aVoid) {
        dismissDialog();
    }

    private void showLargeFileTip() {
        ToastUtils.showLong(ConvertStatusActivity.this, R.string.pdf_pdf_member_privilege_content_large_file_conversion);
    }

    @Override
    protected void initData() {
        if (getIntent() == null) {
            ConvertTracker.fail("page_show", "intent is null");
            finish();
            return;
        }

        // When the main activity is gone, the request is forwarded to it. The router resolves the
        // path into an activity class and its extras, and the intent starts in a new task so the
        // main screen is rebuilt with the task id and the file path. This screen then closes.
        if (((BaseApplication) AppContext.getApplication()).isMainDestroy()) {
            Postcard post = ARouter.getInstance().build("/main/MainActivity").withInt("convert_task_key", taskId).withString("convert_file_key", file.getAbsolutePath());
            LogisticsCenter.completion(post);
            Intent intent = new Intent(getBaseContext(), post.getDestination());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(post.getExtras());
            startActivity(intent);
            finish();
        } else {
            checkNetworkAndConvert();
        }
    }

    private void checkNetworkAndConvert() {
        // Asks about traffic only on mobile data without Wi-Fi. With Wi-Fi, or with no connection
        // at all, the dialog is shown directly.
        if (!NetworkChecker.isWifiConnected(getApplication()) && NetworkChecker.isMobileConnected(getApplication())) {
            NetworkChecker.showTrafficDialog(this, new NetworkChecker.Callback() {
                @Override
                public void onResult(boolean allow) {
                    // Declining records the failure and closes the screen without converting.
                    if (allow) {
                        showConvertDialog();
                    } else {
                        ConvertTracker.fail("page_show", "mobile traffic");
                        finish();
                    }
                }
            }, viewModel, viewModel);
        } else {
            showConvertDialog();
        }
    }

    private void showConvertDialog() {
        // viewModel is null when initViews finished early, so there is nothing to show.
        if (viewModel == null) {
            return;
        }

        // A running conversion is not restarted. With a non-empty import source, the screen
        // attaches to the current task and waits for its result instead of opening the dialog.
        if (!TextUtils.isEmpty(convertMethod) && ConvertManager.getInstance().isConverting()) {
            ConvertTracker.fail("page_show", "has task");
            observeConvertResult();
            return;
        }
        dialog = new ConvertDialog(this, viewModel);
        dialog.setRefer(refer);
        dialog.setReferDetail(referDetail);
        // Touching outside does not close the dialog. Its show and dismiss events go to the view
        // model.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(viewModel);
        dialog.setOnDismissListener(viewModel);
        dialog.show();

        ConvertEventLogger.logConvertShowByRefer("converting_popup_page", refer);
    }

    private void observeConvertResult() {
        // The callback decides how the screen ends. Completion and error -99 both show the
        // conversion tip, then finish. Errors 166, 167 and 177 show a toast and observe again
        // after 200 ms, keeping the screen open. Any other error sets the feedback flag and
        // finishes.
        viewModel.observeTask(this, new ConvertCallback.Adapter() {

            @Override
            public void onComplete() {
                super.onComplete();
                showConvertTip();
                finish();
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                if (errorCode == -99) {
                    showConvertTip();
                    finish();
                } else if (errorCode != 166 && errorCode != 167 && errorCode != 177) {
                    TempSettings.setMainFeedbackShow(ConvertStatusActivity.this, "convert_failed");
                    finish();
                } else {
                    // Observing again registers the same handling, so repeated errors from that
                    // group keep the screen waiting rather than closing it.
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(ConvertStatusActivity.this, R.string.pdf_converter_error_tip_file_pd_wrong);
                            observeConvertResult();
                        }
                    }, 200);
                }
            }
        });
    }

    private void showConvertTip() {
        // Posted 200 ms later to whichever activity is current then, because this one finishes
        // right after the call. Nothing is shown if there is no current activity.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppContext.getCurrentActivity();
                if (activity == null) {
                    return;
                }

                // Only the first time: the flag is saved, then a guide tip is shown. Every later
                // time a short toast is shown instead.
                if (!TempSettings
                        .isConvertTipShown(activity)) {
                    TempSettings
                            .setConvertTipShown(activity, true);

                    ConvertTipView.showGuideTip(activity, new ConvertTipBean(-1, R.drawable.convert_icon_tips, fileName, ResourceUtils.getString(R.string.conversion_tip), refer));
                } else {
                    ToastUtils.showLong(activity, R.string.convert_add_tip);
                }
            }
        }, 200);
    }

    private void dismissDialog() {
        // The isShowing check skips dismissing a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PermissionManager.getInstance().onPageResume(this, 22353);
    }


    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
        // Both live data objects drop this activity's observers. The Optional chains cover the
        // case where the view model was never created.
        Optional.ofNullable(viewModel).map(ConvertViewModel::getStatusLiveData).ifPresentAccept(LiveData::removeObservers, this);
        Optional.ofNullable(viewModel).map(ConvertViewModel::getDismissLiveData).ifPresent(this::observeLiveData);
    }

    private void observeLiveData(LiveData liveData) {
        liveData.removeObservers(this);
    }

    @Override
    public void onClick(View v) {
    }
}
