/*
 * Drives MainActivity's startup decisions and button actions. On ON_CREATE it pushes five
 * TaskProvider classes onto a stack and pops them, so ReviewTask is checked first and ConfigTask
 * last; pushPage adds one more class and drains the stack again. checkStartupFlow runs from
 * onResume when a launch flag or an "external_file" extra is present, and acts on the first case
 * that applies: privacy-policy update, a list of external files, a single external file, a
 * first-launch config naming another page, a free-trial popup, then a rate guide. All paths except
 * the launch-config one end by resetting AdToBillingManager. The external-file paths remove their
 * extras from the activity's intent so a later resume does not open the same files again.
 */
package com.ixveno.pdf.editor.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.norvavio.base.AppContext;
import cn.norvavio.business.editor.AdToBillingManager;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.helper.DocumentJumpHelper;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.external.ExternalFileHelper;
import cn.norvavio.pdf.share.manager.MainPageLogger;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.state.LaunchFlags;
import cn.norvavio.pdf.share.push.NotifyHelper;
import cn.norvavio.pdf.share.util.MarketUtils;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.editor.bootpage.splash.LaunchConfig;
import com.ixveno.pdf.editor.home.PageRouter;
import com.ixveno.pdf.editor.thirdparty.ShareRouter;
import com.ixveno.pdf.editor.ui.main.dialog.comment.CommentActionListener;
import com.ixveno.pdf.editor.ui.main.dialog.comment.RateDialog;
import com.ixveno.pdf.editor.ui.main.dialog.comment.RateGuideHelper;
import com.ixveno.pdf.editor.ui.main.task.TaskProvider;
import com.ixveno.pdf.editor.ui.main.task.TaskProviders;
import com.ixveno.pdf.editor.ui.main.task.impl.ConfigTask;
import com.ixveno.pdf.editor.ui.main.task.impl.FeedbackTask;
import com.ixveno.pdf.editor.ui.main.task.impl.PermissionTask;
import com.ixveno.pdf.editor.ui.main.task.impl.RateTask;
import com.ixveno.pdf.editor.ui.main.task.impl.ReviewTask;

import kotlin.Unit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Stack;

import pdf.scanner.pro.R;

public class MainPresenter extends AndroidViewModel implements LifecycleObserver {

    public ObservableBoolean observableEnabled = new ObservableBoolean(true);

    private final MainActivity activity;

    /**
     * LIFO: runPendingPages pops until empty, so the class pushed last is checked first.
     */
    private final Stack<Class> pendingPages = new Stack<>();

    /**
     * Non-null while a RateDialog is open; each dialog action clears it. While it is set,
     * checkStartupFlow will not show another rate guide. The "s2" style never sets it.
     */
    private RateDialog commentDialog;
    private boolean hasExternalFile;

    /**
     * When true, checkStartupFlow stops before the rate guide and the billing check.
     */
    private boolean guideSuppressed = false;

    MainPresenter(MainActivity activity){
        super(activity.getApplication());
        this.activity = activity;
    }

    /**
     * The stack is emptied on every drain, so normally only the pushed class runs, plus anything
     * still pending.
     */
    public <T extends TaskProvider> void pushPage(Class<T> taskProviderClass) {
        pendingPages.push(taskProviderClass);
        runPendingPages();
    }

    public void checkStartupFlow() {
        // Every branch below except the launch-config one ends by running this reset.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AdToBillingManager.INSTANCE.reset();
            }
        };

        // The PresenterCallback handed over calls onPermissionResult with this same runnable when
        // it is invoked.
        if (PrivacyPolicyManager.INSTANCE.checkAndShowUpdate(activity, new PresenterCallback(this, runnable))){
            runnable.run();
            return;
        }

        // 检查外部导入的多张图片
        ArrayList<String> externalFileList = getExternalFileList();
        // The multi-file extra is checked before the single "external_file" extra, so it takes
        // priority.
        if (externalFileList != null && !externalFileList.isEmpty()){
            LaunchFlags.fromExternal = true;
            openExternalFilesFromIntent(externalFileList);
            runnable.run();
            return;
        }

        if (!TextUtils.isEmpty(getExternalFilePath())) {
            LaunchFlags.fromExternal = true;
            openExternalFromIntent();
            runnable.run();
            return;
        }

        LaunchConfig launchConfig = getFirstLaunchConfig();
        // An enterPage of "main_page" means staying here; any other page is opened, and the extra
        // is removed so the next resume does not navigate again.
        if (launchConfig != null && !(launchConfig.getEnterPage().equals("main_page"))) {
            PageRouter.navigate(activity, launchConfig);
            removeFirstLaunchConfig();
            return;
        }

        // The free-trial popup is offered only when no startup check, dialog or feedback return is
        // flagged, a trial is available, and the all-file access permission screen has not been
        // shown.
        if (!LaunchFlags.needStartupCheck && !LaunchFlags.fromDialog && !LaunchFlags.fromFeedback && DocumentJumpHelper.isFreeTrialAvailable() && !TempSettings.isAllFileAccessPermissionShown(AppContext.getContext2())) {
            DocumentJumpHelper.showFreeTrialPopup(activity);
            runnable.run();
            return;
        }

        if (guideSuppressed) {
            runnable.run();
            return;
        }

        int rateGuideType = RateGuideHelper.getRateGuideType();
        // A type of 0 means no guide. Other types are mapped to trigger names in showRateGuide.
        if (rateGuideType != 0 && commentDialog == null) {
            showRateGuide(rateGuideType);
            runnable.run();
            return;
        }

        if (AdToBillingManager.INSTANCE.shouldShowDialog(activity)) {
            runnable.run();
            return;
        }

        runnable.run();
    }

    /**
     * Returns false when there is no activity; otherwise returns whatever the provider's check
     * returns. runPendingPages ignores this result.
     */
    private <T extends TaskProvider> boolean runPage(Class<T> type) {
        if (activity == null) {
            return false;
        }

        return TaskProviders.get(type).check(activity);
    }

    private void runPendingPages() {
        while (!pendingPages.empty()) {
            Class runningPage = pendingPages.pop();
            runPage(runningPage);
        }
    }

    /**
     * 检查外部导入
     */
    private String getExternalFilePath() {
        // The result is null when the extra is absent and "" when there is no intent; callers use
        // TextUtils.isEmpty, which treats both as empty.
        if (activity.getIntent() != null) {
            return activity.getIntent().getStringExtra("external_file");
        }
        return "";
    }

    // 外部来源打开的文件列表的标识
    private ArrayList<String> getExternalFileList(){
        if (activity.getIntent() != null){
            return activity.getIntent().getStringArrayListExtra("multiple_external_file");
        }
        return null;
    }

    /**
     * Returns a config only when the extra really is a LaunchConfig; any other or missing value
     * gives null.
     */
    public LaunchConfig getFirstLaunchConfig() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Serializable configParam = intent.getSerializableExtra("first_launch_config");
            if (configParam instanceof LaunchConfig) {
                return (LaunchConfig) configParam;
            }
        }
        return null;
    }

    /**
     * Looks only at the single-file extra; the multi-file list does not make this true.
     */
    public boolean hasExternalFileIntent() {
        if (activity.getIntent() != null) {
            return !TextUtils.isEmpty(activity.getIntent().getStringExtra("external_file"));
        }
        return false;
    }

    public void onScanClick(View view) {
        activity.runWhenReady(this::openScanner);
    }

    public void onMeClick(View view) {
        MainPageLogger.logMainPageClick("me_btn");
        ARouter.getInstance().build("/main/UserActivity").navigation(AppContext.getContext2());
    }

    /**
     * On page 0 the click is reported to PermissionManager with code 174 and logged; on other
     * pages it is reported with 177. Search itself opens only after runWhenReady.
     */
    public void onSearchClick(View view)
    {
        if (activity.getBinding() != null) {
            if (activity.getBinding().viewPager.getCurrentItem() == 0) {
                PermissionManager.getInstance().reportTopButtonClick(174);
                MainPageLogger.logMainPageClick("search_btn");
            } else {
                PermissionManager.getInstance().reportTabButtonClick(177);
            }
        }
        activity.runWhenReady(this::openSearch);
    }

    public void onNotifyClick(View view) {
        NotifyHelper.sendTestMessage();
    }

    /**
     * 打开扫描界面
     */
    private void openScanner() {
        MainPageLogger.logMainPageClick("add_btn");
        // Passing an activity and 3 makes ARouter start the scanner for a result, which comes back
        // to the activity with request code 3.
        ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                .withInt("scan_fragment", 2).withString("pdf_refer", "main_add_scan").withBoolean("_allow_ins_ad",true)
                .navigation(activity, 3);
    }

    private void openSearch() {
        ARouter.getInstance().build("/document/search/activity").withString("pdf_refer", "main_home").withString("pdf_refer_detail","search_list").navigation(activity);
    }

    private void openSingleExternalFile(String externalFile, String componentName, String hostDirPath) {
        ShareRouter.openFileByPackage(activity, externalFile, componentName, hostDirPath);
    }

    private void openMultipleExternalFiles(ArrayList list, String componentName, String hostDirPath){
        ShareRouter.openImagesInEditor(activity, list, componentName, hostDirPath);
    }

    /**
     * With no intent, an empty Intent is used so the removeExtra calls below still work. A file
     * that needs permission, with no pending URI yet, starts ExternalPermissionActivity instead of
     * opening. Otherwise the file opens now, or later once the activity is ready.
     */
    private void openExternalFromIntent() {

        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        String externalFile = getExternalFilePath();
        String externalComponentName = intent.getStringExtra("componentNameclassName");
        String externalHostDirPath = intent.getStringExtra("filehostpath");

        hasExternalFile = !TextUtils.isEmpty(externalFile);
        if (hasExternalFile) {
            if (ExternalFileHelper.needsPermission(new File(externalFile))
                    && ExternalFileHelper.getPendingUri(activity) == null) {
                ExternalPermissionActivity.start(activity);
            } else {
                if (!activity.isReady()) {
                    // The lambda captures the strings themselves, so removing the extras below
                    // does not affect the deferred open.
                    activity.runWhenReady(() -> openSingleExternalFile(externalFile, externalComponentName, externalHostDirPath));
                } else {
                    ShareRouter.openFileByPackage(activity, externalFile, externalComponentName, externalHostDirPath);
                }
            }
        }

        // The extras are removed whichever branch ran, so a later onResume no longer sees an
        // external file.
        intent.removeExtra("external_file");
        intent.removeExtra("componentNameclassName");
        intent.removeExtra("filehostpath");
        intent.removeExtra("multiple_external_file");

        removeFirstLaunchConfig();
    }

    /**
     * Opens the image list in the editor now, or after the activity is ready, with no permission
     * check; then removes the same four extras.
     */
    private void openExternalFilesFromIntent(ArrayList<String> externalFiles){
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        String externalComponentName = intent.getStringExtra("componentNameclassName");
        String externalHostDirPath = intent.getStringExtra("filehostpath");

        if (!activity.isReady()) {
            activity.runWhenReady(() -> openMultipleExternalFiles(externalFiles, externalComponentName, externalHostDirPath));
        } else {
            ShareRouter.openImagesInEditor(activity, externalFiles, externalComponentName, externalHostDirPath);
        }

        intent.removeExtra("external_file");
        intent.removeExtra("componentNameclassName");
        intent.removeExtra("filehostpath");
        intent.removeExtra("multiple_external_file");

    }

    public void removeFirstLaunchConfig() {
        // Called after a first-launch navigation or an external open, so this config is acted on
        // only once.
        activity.getIntent().removeExtra("first_launch_config");
    }

    /**
     * The activity finishes only when permission was denied with "don't ask again". Any other
     * result retries the external open. The runnable always runs, and null is returned as the
     * Kotlin Unit result.
     */
    public Unit onPermissionResult(Runnable runnable, Boolean result, Boolean dontAskAgain) {
        if (!result && dontAskAgain) {
            activity.finish();
        } else {
            LaunchFlags.fromExternal = true;
            openExternalFromIntent();
        }
        runnable.run();
        return null;
    }

    public void setGuideSuppressed(boolean isSuppressed) {
        guideSuppressed = isSuppressed;
    }

    private void showRateGuide(int guideType) {
        if (RateGuideHelper.getRateConfig().getRateStyle().equals("s2")) {
            // For style "s2": type 1 maps to launch_nextday, 3 to edit_submit, 4 to
            // scan_save_done, and any other type (for example 2) keeps launch_times.
            String triggerParams = "launch_times";
            if (guideType == 1) {
                triggerParams = "launch_nextday";
            } else if (guideType == 3) {
                triggerParams = "edit_submit";
            } else if (guideType == 4) {
                triggerParams = "scan_save_done";
            }
            ARouter.getInstance().build("/comment/activity/new/comment/guide")
                    .withString("pdf_refer", "rateguide")
                    .withString("pdf_refer_detail", "")
                    .withString("trigger_params", triggerParams)
                    .navigation(activity);
        } else {
            final RateDialog dialog = new RateDialog(activity, guideType, new CommentActionListener() {
                @Override
                public void onSuggestionClick() {
                    AboutFeedBackProblemActivity.start(activity, activity.getResources().getString(R.string.home_feedback_question_recommendations), "rateguide");
                    commentDialog = null;
                }

                @Override
                public void onCloseClick() {
                    commentDialog = null;
                }

                @Override
                public void onRateClick() {
                    ShareConfig.getInstance().setCommentClicked(true);
                    MarketUtils.openMarket(activity);
                    commentDialog = null;
                }
            });
            dialog.show();
            // Stored after show, so checkStartupFlow skips the rate guide until one of the
            // listener actions clears it.
            commentDialog = dialog;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        // Pushed in this order and popped in reverse, so ReviewTask is checked first and
        // ConfigTask last.
        pendingPages.push(ConfigTask.class);
        pendingPages.push(FeedbackTask.class);
        pendingPages.push(RateTask.class);
        pendingPages.push(PermissionTask.class);
        pendingPages.push(ReviewTask.class);

        runPendingPages();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Drops any tasks still waiting so none run after destroy.
        pendingPages.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // checkStartupFlow runs before the flags are cleared, because its free-trial check reads
        // needStartupCheck, fromDialog and fromFeedback. fromExternal is not reset here.
        if (LaunchFlags.resumeAfterExternal || LaunchFlags.fromFeedback || LaunchFlags.fromRate || hasExternalFileIntent()) {
            checkStartupFlow();
            LaunchFlags.fromRate = false;
            LaunchFlags.fromFeedback = false;
            LaunchFlags.fromDialog = false;
            LaunchFlags.needStartupCheck = false;
            LaunchFlags.resumeAfterExternal = false;

            // 处理完成 需要移除外部传参的内容, 防止多次打开
            if (activity.getIntent() != null) {
                activity.getIntent().removeExtra("external_file");
                activity.getIntent().removeExtra("multiple_external_file");
            }
        }
    }
}
