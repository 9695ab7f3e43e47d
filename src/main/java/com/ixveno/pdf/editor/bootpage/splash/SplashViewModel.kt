/*
 * Runs the splash-screen launch sequence and builds the intent that opens MainActivity.
 * startSplash links FlowCallback, GuideNext and GdprNext into a chain: an optional first-boot
 * animation, the GDPR step, the guide step, then either the third-open gate plus subscription page
 * or FlowCallback, which opens the main page or first shows the splash logo for splashDelay ms.
 * The steps share state through fields. attachActivity must set activityRef before navigateToMain
 * or consumeLaunchIntent can act. externalFile is filled on a background thread, and splashReady
 * with its two flags decides when the first-boot animation may end early.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.document.detect.ThirdOpenUtils
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.push.PushIntentFactory
import cn.norvavio.pdf.document.core.store.KeyValueStore
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.share.util.ShareHelper
import com.ixveno.pdf.editor.binding.AbstractSplashFrameBinding
import com.ixveno.pdf.editor.ui.main.MainActivity
import kotlin.jvm.internal.Ref
import pdf.scanner.pro.R
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Written to KeyValueStore under page_from_key whenever the main intent is built for
         * launch, by both startMainActivity and consumeLaunchIntent.
         */
        private const val PAGE_FROM_SPLASH = 22346
        private const val DEFAULT_LAUNCH_TAG = "icon"
    }

    /**
     * Milliseconds the plain splash logo stays before navigateToMain runs; it is also sent to
     * SplashAnalytics as a string.
     */
    val splashDelay: Long = 1500L

    /**
     * Held softly, so each use goes through get(), and a cleared reference stops navigation or
     * makes intent building return null.
     */
    private var activityRef: SoftReference<SplashActivity>? = null
    private var skipSplash = false
    private var started = false
    /**
     * Volatile because readExternalFile writes it on a BackgroundExecutor thread while
     * showThirdOpenOrRun reads it on the main thread; false means the third-party file lookup has
     * not finished.
     */
    @Transient
    @Volatile
    private var externalFileResolved = false
    /**
     * Path from ThirdOpenUtils.getExternalFile, null until the background read finishes;
     * buildMainIntent treats null or empty as a normal icon launch.
     */
    @Transient
    @Volatile
    private var externalFile: String? = null

    /**
     * Set by cloudControlReceiver when the Firebase cloud-control state arrives; it is one of the
     * conditions onFirstBootReady needs before it ends the first-boot animation early.
     */
    private val firebaseReady = AtomicBoolean(false)
    /**
     * Set by ReadyListener once the app-name animation and a further 300 ms have passed.
     */
    internal val animationDone = AtomicBoolean(false)

    /**
     * Posted true by both the receiver and ReadyListener; either may come last, so each post
     * re-runs onFirstBootReady, which checks both flags and not just the posted value.
     */
    internal val splashReady = MutableLiveData<Boolean>()

    // ---- Cloud control receiver ----
    private val cloudControlReceiver = object : BroadcastReceiver() {
        // Only an intent whose tag extra is _t_firebase and whose state extra is 1 counts; a
        // missing state defaults to 0 and is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val tag = intent.getStringExtra("_t_cloud_control_tag")
            val state = intent.getIntExtra("_t_cloud_control_state", 0)
            if (tag == "_t_firebase" && state == 1) {
                firebaseReady.set(true)
                splashReady.postValue(true)
            }
        }
    }

    /**
     * Stores the activity for later navigation and registers cloudControlReceiver with
     * CloudConfig; unregisterCloudReceiver is the matching call.
     */
    fun attachActivity(activity: SplashActivity) {
        activityRef = SoftReference(activity)
        activity.binding
        CloudConfig.getInstance().registerReceiver(activity, cloudControlReceiver)
    }

    fun setSkipSplash(value: Boolean) {
        skipSplash = value
    }

    fun onResume() {

    }

    /**
     * Runs the launch flow once: first-boot animation, GDPR, guide and subscription pages,
     * then either the main page or the splash logo.
     */
    fun startSplash(activity: SplashActivity) {
        // Only the first call on this view model does anything; later calls return at once.
        if (started) return
        started = true

        val binding = activity.binding
        // Without a binding there is no container for any page, so the whole onboarding chain is
        // skipped.
        if (binding == null) {
            navigateToMain()
            return
        }

        // Shared holders that the GDPR and guide steps set to true when their pages are shown,
        // later passed to billing analytics by GuideNext.
        val gdprShow = Ref.BooleanRef()
        val guidePageShow = Ref.BooleanRef()
        // Cleared before the background read starts, so until readExternalFile finishes,
        // showThirdOpenOrRun treats the file as unresolved.
        externalFile = null
        externalFileResolved = false

        val showSplashLogoRunnable = Runnable { showSplashLogo(activity, binding) }

        val launchTag: String
        // A third-party open resolves its file path off the main thread and tags this flow's
        // reports with third_app; any other launch uses icon.
        if (ThirdOpenUtils.isThirdOpen(activity)) {
            BackgroundExecutor.execute { readExternalFile(activity) }
            launchTag = "third_app"
        } else {
            launchTag = DEFAULT_LAUNCH_TAG
        }

        // Built back to front so that each step holds the next: the GDPR step calls GdprNext,
        // which calls GuideNext, which calls FlowCallback or opens the subscription page.
        val flowCallback = FlowCallback(this, showSplashLogoRunnable)
        val guideNext = GuideNext(activity, launchTag, this, flowCallback, gdprShow, guidePageShow)
        val gdprNext = GdprNext(activity, guidePageShow, launchTag, binding, guideNext)

        val showGdprRunnable = Runnable { showGdprConsent(activity, gdprShow, launchTag, binding, gdprNext) }

        // On first launch the GDPR step waits until the 3300 ms animator ends or is cancelled
        // early; otherwise it starts at once.
        if (FirstLaunchChecker(activity).isFirstLaunch()) {
            startFirstBootAnimation(showGdprRunnable, binding, activity)
        } else {
            showGdprRunnable.run()
        }
    }

    private fun showGdprConsent(
        activity: SplashActivity,
        gdprShow: Ref.BooleanRef,
        launchTag: String,
        binding: AbstractSplashFrameBinding,
        gdprNext: GdprNext
    ) {
        // Both the dialog style and the page style record agreement and continue with gdprAgreed
        // true only from their completion runnable.
        if (GdprSwitch(activity).isEnabled()) {
            gdprShow.element = true
            SplashAnalytics.reportAppLaunch("gdpr_page", launchTag, "")
            val frameContainer = binding.frameLayout
            if (GdprStyleSwitch.isDialogStyle()) {
                GdprDialog(
                    activity,
                    frameContainer,
                    Runnable { acceptGdprAndNext(activity, gdprNext) }
                ).action()
            } else {
                GdprPage(
                    activity,
                    frameContainer,
                    Runnable { acceptGdprAndNextAlt(activity, gdprNext) }
                ).action()
            }
        } else {
            // With GDPR switched off, the chain continues with false, so FlowCallback later shows
            // the splash logo instead of opening the main page directly.
            gdprNext.showGuide(false)
        }
    }

    /**
     * Records agreement, then continues with true, so FlowCallback later skips the splash logo
     * delay.
     */
    private fun acceptGdprAndNext(activity: SplashActivity, gdprNext: GdprNext) {
        TempSettings.setGdprAgreed(activity)
        gdprNext.showGuide(true)
    }

    /**
     * Same steps as acceptGdprAndNext, used by the full-page style.
     */
    private fun acceptGdprAndNextAlt(activity: SplashActivity, gdprNext: GdprNext) {
        TempSettings.setGdprAgreed(activity)
        gdprNext.showGuide(true)
    }

    // ---- Third-party open gate ----

    fun showThirdOpenGate(activity: SplashActivity, runnable: Runnable) {
        // Entry point used by GuideNext before the subscription page, so that page also waits for
        // a pending third-party file.
        showThirdOpenOrRun(activity, runnable)
    }

    // ---- Splash delay / logo display ----

    private fun showSplashLogo(activity: SplashActivity, binding: AbstractSplashFrameBinding) {
        val currentTimeMillis = System.currentTimeMillis()
        val valueOf = splashDelay.toString()
        val reportFrom = ThirdOpenUtils.checkStartAppRes(activity)
        // Reports the splash result with the second flag false, while logSplashEvent makes the
        // same report with true.
        SplashAnalytics.reportSplashResult(currentTimeMillis, false, false, valueOf, 0, reportFrom)
        // Replaces any onboarding page in the container with the logo layout at full size; -1 is
        // MATCH_PARENT in both dimensions.
        binding.frameLayout.removeAllViews()
        binding.frameLayout.addView(
            LayoutInflater.from(activity).inflate(R.layout.activity_boot_splash_logo, null),
            FrameLayout.LayoutParams(-1, -1)
        )
        // After splashDelay (1500 ms) navigateToMain runs, which can still stop on skipSplash or a
        // push redirect.
        MainHandler.getInstance().postDelayed(Runnable { onDelayElapsed() }, splashDelay)
    }

    private fun onDelayElapsed() {
        navigateToMain()
    }

    /**
     * Opens the main page unless the splash is skipped or a push intent took over.
     */
    fun navigateToMain() {
        // skipSplash or a push redirect ends navigation here; a cleared activity reference also
        // stops it without opening anything.
        if (skipSplash || tryRedirectToMain()) return
        val activity = activityRef?.get() ?: return
        showThirdOpenOrRun(activity, Runnable { startMainActivity(activity) })
    }

    /**
     * Returns true only when a push intent has been started and the splash finished; callers then
     * skip the normal main-page launch.
     */
    private fun tryRedirectToMain(): Boolean {
        val activity = activityRef?.get() ?: return false
        val intent = activity.intent
        // A missing intent finishes the activity and returns false, so the caller's flow carries
        // on.
        if (intent == null) {
            activity.finish()
            return false
        }
        val pushIntent = PushIntentFactory.getPushIntent(
            activity,
            Intent(activity, MainActivity::class.java)
        )
        // The push intent, built from a MainActivity target, is tagged with push_back_url
        // /main/MainActivity and started in place of the normal launch.
        if (pushIntent != null) {
            pushIntent.putExtra("push_back_url", "/main/MainActivity")
            activity.startActivity(pushIntent)
            activity.finish()
            return true
        }
        // For this launch_from value the splash activity is finished now, yet false lets the
        // caller go on and start the main page.
        if ("kingsoft.wps.office" == intent.getStringExtra("launch_from")) {
            activity.finish()
        }
        return false
    }

    private fun finishSplashAfterDelay() {
        activityRef?.get()?.finish()
    }

    /**
     * Runs runnable directly unless this is a third-party open whose file lookup is still pending;
     * in that case LoadingPage is shown and given the runnable. Without a binding there is no
     * container, so the runnable runs at once.
     */
    private fun showThirdOpenOrRun(activity: SplashActivity, runnable: Runnable) {
        val binding = activity.binding
        if (binding == null) {
            runnable.run()
            return
        }
        val thirdOpen = ThirdOpenUtils.isThirdOpen(activity)
        // Example: on a third-party open where readExternalFile has already set
        // externalFileResolved, the loading page is skipped; while the read is still running, it
        // is shown.
        if (thirdOpen && !externalFileResolved) {
            SplashAnalytics.reportAppLaunch("third_page", "third_app", "")
            val frameContainer = binding.frameLayout
            LoadingPage(activity, frameContainer, runnable).action()
        } else {
            runnable.run()
        }
    }

    // ---- First launch animation + Firebase ----

    private fun startFirstBootAnimation(
        actionRunnable: Runnable,
        binding: AbstractSplashFrameBinding,
        activity: SplashActivity
    ) {
        // Filled by LogoAnimatorListener when the animator starts, and read by
        // isMinimumTimeElapsed.
        val startTimeMs = Ref.LongRef()
        // The 0 to 100 values are never read; the animator only serves as a 3300 ms timer whose
        // end, natural or through cancel, runs actionRunnable.
        val valueAnimator = ValueAnimator.ofInt(0, 100)
        valueAnimator.duration = 3300L
        valueAnimator.addListener(LogoAnimatorListener(startTimeMs, actionRunnable))
        valueAnimator.start()

        binding.frameLayout.removeAllViews()
        val inflate = LayoutInflater.from(activity)
            .inflate(R.layout.activity_first_boot_splash_logo, null)
        binding.frameLayout.addView(inflate, FrameLayout.LayoutParams(-1, -1))

        animateLogoViews(activity, this, inflate)

        // Bound to the activity's lifecycle; it fires for every post to splashReady while the
        // activity is started.
        splashReady.observe(activity) { ready ->
            onFirstBootReady(valueAnimator, startTimeMs, ready)
        }
    }

    /**
     * Cancelling a running ValueAnimator also calls onAnimationEnd on its listeners, which starts
     * the GDPR step before 3300 ms. Example: with the Firebase signal already in, the app-name
     * animation ends at about 2500 ms after pre-draw, and ReadyListener posts 300 ms later. All
     * checks then pass, so the flow continues at roughly 2.8 s instead of 3.3 s.
     */
    private fun onFirstBootReady(valueAnimator: ValueAnimator, startTimeMs: Ref.LongRef, ready: Boolean) {
        if (
            ready &&
            firebaseReady.get() &&
            animationDone.get() &&
            isMinimumTimeElapsed(startTimeMs)
        ) {
            valueAnimator.cancel()
        }
    }

    /**
     * True while at most 3300 ms, the animator's duration, have passed since it started; later
     * posts leave the animator to end by itself.
     */
    private fun isMinimumTimeElapsed(startTimeMs: Ref.LongRef): Boolean {
        return (System.currentTimeMillis() - startTimeMs.element) <= 3300L
    }

    private fun animateLogoViews(activity: SplashActivity, model: SplashViewModel, splashLogo: View) {
        // Waits for the first pre-draw so the inflated views are laid out; the listener removes
        // itself so the animations start only once.
        splashLogo.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                splashLogo.viewTreeObserver.removeOnPreDrawListener(this)
                val ivBg = splashLogo.findViewById<View>(R.id.iv_logo_bg)
                if (ivBg != null) {
                    // The background fades in over 900 ms, and BgFadeListener then reveals
                    // iv_logo.
                    val animator = ObjectAnimator.ofFloat(ivBg, "alpha", 0.0f, 1.0f)
                    animator.duration = 900L
                    animator.addListener(BgFadeListener(splashLogo))
                    animator.start()
                }

                val ivLogo = splashLogo.findViewById<View>(R.id.iv_logo)
                if (ivLogo != null) {
                    // The logo starts at 900 ms, when the background fade ends, then over 1000 ms
                    // fades in while scaling through 0.7, 1.05, 0.9 and 1.0 on both axes.
                    val animatorSet = AnimatorSet()
                    val logoAlpha = ObjectAnimator.ofFloat(ivLogo, "alpha", 0.0f, 1.0f)
                    logoAlpha.duration = 1000L
                    val logoScaleX = ObjectAnimator.ofFloat(
                        ivLogo, "scaleX", 0.7f, 1.05f, 0.9f, 1.0f
                    )
                    logoScaleX.duration = 1000L
                    val logoScaleY = ObjectAnimator.ofFloat(
                        ivLogo, "scaleY", 0.7f, 1.05f, 0.9f, 1.0f
                    )
                    logoScaleY.duration = 1000L
                    animatorSet.playTogether(logoAlpha, logoScaleX, logoScaleY)
                    animatorSet.startDelay = 900L
                    animatorSet.start()
                }

                val appName = splashLogo.findViewById<View>(R.id.app_name)
                if (appName != null) {
                    // The app name starts at 1900 ms, as the logo finishes, fading in and rising
                    // 30 dp over 600 ms, so both animations end at about 2500 ms.
                    val animator = ObjectAnimator.ofFloat(appName, "alpha", 0.0f, 1.0f)
                    animator.duration = 600L
                    animator.startDelay = 1900L
                    animator.start()

                    val appNameTransY = ObjectAnimator.ofFloat(
                        appName, "translationY", 0.0f, -DensityUtils.dpToPx(activity, 30.0f)
                    )
                    appNameTransY.duration = 600L
                    appNameTransY.startDelay = animator.startDelay
                    appNameTransY.start()
                    // Added after start(), yet the listener still receives the end callback, which
                    // sets animationDone through ReadyListener.
                    appNameTransY.addListener(ReadyListener(model))
                }

                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    // ---- Main Activity launch ----

    private fun startMainActivity(activity: SplashActivity) {
        // A null intent means the activity reference was cleared, so nothing is started.
        val intent = buildMainIntent() ?: return
        activity.startActivity(intent)
        activity.overridePendingTransition(
            R.anim.file_redar_activity_anim_enter,
            R.anim.file_redar_activity_anim_exit
        )
        KeyValueStore.putInt("page_from_key", PAGE_FROM_SPLASH)
        // The splash activity is finished 400 ms after the main page starts, not at once.
        MainHandler.getInstance().postDelayed(Runnable { finishSplashAfterLaunch() }, 400L)
    }

    private fun finishSplashAfterLaunch() {
        activityRef?.get()?.finish()
    }

    fun logSplashEvent() {
        val currentTimeMillis = System.currentTimeMillis()
        val valueOf = splashDelay.toString()
        val reportFrom = ThirdOpenUtils.checkStartAppRes(activityRef?.get())
        // Same report as showSplashLogo but with the second flag true.
        SplashAnalytics.reportSplashResult(currentTimeMillis, true, false, valueOf, 0, reportFrom)
    }

    /**
     * Used by GuideNext as the intent for the subscription page. It returns null on skip or push
     * redirect; otherwise it builds the main intent and schedules the splash to finish 400 ms
     * later, whether or not the page uses the intent.
     */
    fun consumeLaunchIntent(): Intent? {
        if (skipSplash || tryRedirectToMain()) return null
        val intent = buildMainIntent()
        KeyValueStore.putInt("page_from_key", PAGE_FROM_SPLASH)
        MainHandler.getInstance().postDelayed(Runnable { finishSplashAfterDelay() }, 400L)
        return intent
    }

    fun unregisterCloudReceiver(activity: SplashActivity) {
        // Matches the registration done in attachActivity.
        CloudConfig.getInstance().unregisterReceiver(activity, cloudControlReceiver)
    }

    private fun buildMainIntent(): Intent? {
        // Marks the splash as no longer showing before anything else, even when null is returned
        // later.
        SplashActivity.setSplashShowing(false)
        val externalFilePath = externalFile
        val filePath = ThirdOpenUtils.getFileHostPath(activityRef?.get())
        val multiFiles = ThirdOpenUtils.getMultipleExternalFiles(activityRef?.get())
        val isEmpty = TextUtils.isEmpty(externalFilePath)

        val intent = Intent()
        val external_file = externalFilePath
        // A resolved external file makes this a third_app launch; a null or empty path keeps icon.
        val launchTag = if (!TextUtils.isEmpty(external_file)) "third_app" else DEFAULT_LAUNCH_TAG
        val splash_intent_action = activityRef?.get()?.intent?.action
        val splash_intent_data = activityRef?.get()?.intent?.data

        // With a file, the main_page report waits for ShareHelper.processStringAsync to deliver
        // its value; without one, it is sent now with an empty last field.
        if (!external_file.isNullOrEmpty()) {
            ShareHelper.processStringAsync(external_file) { md5 ->
                logMainPageEvent(launchTag, filePath, md5)
            }
        } else {
            SplashAnalytics.reportAppLaunch("main_page", launchTag, filePath, "")
        }

        // The analytics above are already sent even when the activity is gone and null is returned
        // here.
        val act = activityRef?.get() ?: return null
        // current_page_form is 1 for a normal launch and 5 with an external file, and
        // current_page_form_interrupt is true in exactly the latter case; the splash intent's
        // action, data, component class name and third-party bundle are copied through for
        // MainActivity.
        intent.setClass(act, MainActivity::class.java).putExtra(
            "current_page_form",
            if (TextUtils.isEmpty(external_file)) 1 else 5
        ).putExtra(
            "current_page_form_interrupt",
            !TextUtils.isEmpty(external_file)
        ).putExtra(
            "splash_intent_action",
            splash_intent_action
        ).putExtra(
            "third_party_params",
            getThirdPartyParams()
        ).putExtra(
            "splash_intent_data",
            splash_intent_data
        ).putExtra(
            "external_file",
            external_file
        ).putExtra(
            "multiple_external_file",
            multiFiles
        ).putExtra(
            "componentNameclassName",
            activityRef?.get()?.componentName?.className
        ).putExtra(
            "filehostpath",
            filePath
        )
        // The splash intent's data URI also becomes this intent's data, in addition to the
        // splash_intent_data extra.
        intent.setData(activityRef?.get()?.intent?.data)
        // A launch config for the launch tag is loaded, reported and attached only while
        // TempSettings still reports first entry.
        if (TempSettings.isFirstEnter(act)) {
            val config = LaunchConfigLoader.loadLaunchConfig(launchTag)
            SplashAnalytics.reportFirstLaunch(config.launchTag)
            intent.putExtra("first_launch_config", config)
        }
        return intent
    }

    private fun logMainPageEvent(launchTag: String, filePath: String?, md5: String?) {
        SplashAnalytics.reportAppLaunch("main_page", launchTag, filePath, md5)
    }

    /**
     * Runs on a BackgroundExecutor thread. The path is written before the resolved flag, so a
     * reader that sees the flag as true also sees the path.
     */
    private fun readExternalFile(activity: SplashActivity) {
        externalFile = ThirdOpenUtils.getExternalFile(activity)
        externalFileResolved = true
    }

    /**
     * Returns an empty Bundle when the activity reference is cleared. Otherwise it returns
     * whatever getBundleExtra gives, which may be null.
     */
    private fun getThirdPartyParams(): Bundle? {
        val activity = activityRef?.get()
        if (activity != null) {
            return activity.intent.getBundleExtra("third_party_params")
        }
        return Bundle()
    }

}
