/*
 * Splash screen that keeps launch bookkeeping, records where the launch came from, and leaves the
 * visible splash flow to SplashViewModel through data binding. onCreate builds the binding and
 * view model and records the launch source. Each onStart updates launch counters and dates, starts
 * listening for the Home key, and starts the splash in the view model. It tells the view model to
 * skip the splash when the launch is not a normal launcher start. Home logs an event and finishes;
 * Back does nothing.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.AppContext
import cn.norvavio.base.debug.StartupTrace
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.push.PushIntentFactory
import cn.norvavio.pdf.share.ui.receiver.HomeWatcherReceiver
import cn.norvavio.pdf.share.util.DateUtil
import cn.norvavio.pdf.share.util.LoginUtil
import cn.norvavio.pdf.share.util.PreferenceUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.ixveno.pdf.editor.OfficeApp
import com.ixveno.pdf.editor.binding.AbstractSplashFrameBinding
import com.ixveno.pdf.editor.ui.main.MainActivity
import com.paytm.pgsdk.R
import java.util.Date

/**
 * @Description 启动页
 */

class SplashActivity : AppCompatActivity(), HomeWatcherReceiver.OnHomePressedListener {
    /**
     * Left empty so Back cannot leave the splash.
     */
    override fun onBackPressed() {

    }

    /**
     * Set when Home ends the splash and cleared again on every resume.
     */
    private var navigated = false
    /**
     * 广播监听器
     */

    private val homeWatcher = HomeWatcherReceiver()

    /**
     * Compares the stored first-open time of the day with now; on a new day it stores now and
     * clears the daily data in ShareConfig.
     */
    private fun resetFirstOpenIfNewDay(){
        val installTimeTmp = PreferenceUtils.getInstance().getLong("first_open_time", 0L)
        if (!DateUtil.isSameDay(Date(installTimeTmp), Date())) {
            PreferenceUtils.getInstance().putLong("first_open_time", Date().time)
            ShareConfig.getInstance().resetDailyData()
        }
    }

    private fun recordAppLaunch() {
        val share = ShareConfig.getInstance()
        TempSettings.updateAppStartDayTime()
        val guideShowCount: Int = share.getShowCount(4)
        val showGuideAnyTime = share.getFirstShowTime(4)
        // Guide 4's show count stops rising at 20, so a launch that reads 19 writes 20 and later
        // launches leave it as it is; the first show time is stored only while it is still 0.
        if (guideShowCount < 20 && !share.isShowDisabled(4)) {
            share.setShowCount(4, guideShowCount + 1)
            if (showGuideAnyTime == 0L) {
                share.setFirstShowTime(4, System.currentTimeMillis())
            }
        }
        if (LoginUtil.isLoggedIn()) {
            EditorPrivilegeChecker.refreshPrivilege(share.getUserId())
        }

        // The install time is written only once, on the first launch that finds it missing.
        val installTime = PreferenceUtils.getInstance().getLong("install_time", 0L)
        if(installTime == 0L){
            PreferenceUtils.getInstance().putLong("install_time", System.currentTimeMillis())
        }

        val installTimeTmp = PreferenceUtils.getInstance().getLong("first_open_time", 0L)
        if(installTimeTmp == 0L){
            PreferenceUtils.getInstance().putLong("first_open_time", System.currentTimeMillis())
        }
        // On a first launch first_open_time was just set to now, so this finds the same day and
        // resets nothing.
        resetFirstOpenIfNewDay()
    }

    /**
     * Source defaults to "homeactive". Code 206 is used for "cn.norvavio.pdf" or no launch_from, 207
     * for "cn.norvavio.pdf.fillsign", and 208 for any other value.
     */
    private fun handleLaunchIntent(intent: Intent?) {
        // The source defaults to homeactive unless the intent carries a non-empty source extra.
        intent ?: return
        var rsFrom = "homeactive";
        if (!TextUtils.isEmpty(intent.getStringExtra("source"))) {
            rsFrom = intent.getStringExtra("source")!!
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("launch_from"))) {
            if (TextUtils.equals("cn.norvavio.pdf", intent.getStringExtra("launch_from"))) {
                PermissionManager.getInstance().setCallFrom(206, rsFrom);
            } else if (TextUtils.equals("cn.norvavio.pdf.fillsign", intent.getStringExtra("launch_from"))) {
                PermissionManager.getInstance().setCallFrom(207, rsFrom);
            } else {
                PermissionManager.getInstance().setCallFrom(208, rsFrom);
            }
        } else {
            PermissionManager.getInstance().setCallFrom(206, rsFrom);
        }
    }

    /**
     * When the launch is not a normal launcher start, the push intent, if there is one, is opened
     * at once; the result then makes the splash be skipped.
     */
    private fun checkNormalLauncher(): Boolean {
        val isNormalLauncher = AppContext.getApplication<OfficeApp>()!!.isNormalLauncher(this)
        if (!isNormalLauncher) {
            val intentDirect = PushIntentFactory.getPushIntent(this, Intent(this, MainActivity::class.java))
            if (intentDirect != null) {
                startActivity(intentDirect)
            }
        }
        return isNormalLauncher
    }

    private fun onChangeStatusBarStatus(isHide: Boolean) {
        // Reset first so settings from an earlier call do not carry over; init applies the new
        // configuration.
        val bar: ImmersionBar = ImmersionBar.with(this).reset().navigationBarColor(R.color.white).fullScreen(true)
        if (isHide) {
            bar.hideBar(BarHide.FLAG_SHOW_BAR)
        } else {
            bar.hideBar(BarHide.FLAG_HIDE_BAR)
        }
        bar.init()
    }

    /* 启动页数据databinding 对象，其余界面逻辑都在viewmodel中*/
    var binding: AbstractSplashFrameBinding? = null
        private set

    /**
     * Marks the splash as left, logs it through the view model, and closes the activity.
     */
    override fun onHomePressed() {
        navigated = true
        binding?.viewModel?.logSplashEvent()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onChangeStatusBarStatus(false)
        binding = DataBindingUtil.setContentView(this, pdf.scanner.pro.R.layout.activity_boot_splash)
        // The view model is created and attached here, before onStart uses it in startSplash.
        binding!!.viewModel = SplashViewModel(application)
        binding!!.viewModel?.attachActivity(this)
        // The launch source is recorded on a fresh start, or when the saved state lacks a true
        // value under TAG.
        if(savedInstanceState == null || !savedInstanceState.getBoolean(TAG,false)){
            handleLaunchIntent(intent)
        }
        if (AppContext.isDebuggable()) {
            StartupTrace.mark("application")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the home watcher registered in onStart and the view model's cloud receiver.
        unregisterReceiver(homeWatcher)
        binding?.viewModel?.unregisterCloudReceiver(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // While the end guide has not been processed, the bars are configured again with the hide
        // flag as true.
        if (!TempSettings.isEndGuideProcessed(this)) {
            onChangeStatusBarStatus(true)
        }
    }

    override fun onResume() {
        super.onResume()
        navigated = false
        binding?.viewModel?.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so daily counters and the new-day reset also follow a return from
        // the background.
        recordAppLaunch()
        registerReceiver(homeWatcher, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        homeWatcher.setOnHomePressedListener(this)
        // The skip flag is set before startSplash so the view model knows to skip on this start.
        binding?.viewModel?.setSkipSplash(!checkNormalLauncher())
        binding!!.viewModel?.startSplash(this)
    }

    companion object{
         /**
          * Global flag written through setSplashShowing and readable from outside the activity.
          */
         var splashShown = false

        /**
         * Set while the splash shows, cleared when the main page's intent is built.
         */
        @JvmStatic
        fun setSplashShowing(showing: Boolean) {
            splashShown = showing
        }

        /**
         * Whether this launch shows the first-launch style (the logo animation).
         */
        @JvmStatic
        fun isFirstStyle(): Boolean = TempSettings.isFirstEnter(AppContext.getContext2())
        /**
         * Also the key under which onCreate looks for a saved boolean flag.
         */
        private val TAG = SplashActivity::class.java.simpleName
    }
}
