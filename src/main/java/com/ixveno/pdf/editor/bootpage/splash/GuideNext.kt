/*
 * Subscription step that follows the guide. If SubscriptionSwitch is enabled, it passes through
 * the view model's third-open gate, then reports billing data and opens SubscriptionIntentPage
 * carrying the main-page intent from consumeLaunchIntent. Otherwise FlowCallback ends the flow.
 * gdprShow and guidePageShow are holders shared with the earlier steps and are read only when
 * billing is reported.
 */
package com.ixveno.pdf.editor.bootpage.splash

import cn.norvavio.pdf.pay.config.billing.BillingReporter
import cn.norvavio.pdf.pay.model.StyleCondition
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.database.report.TempSettings
import kotlin.jvm.internal.Ref

internal class GuideNext(
    private val activity: SplashActivity,
    private val refer: String,
    private val model: SplashViewModel,
    private val flowCallback: FlowCallback,
    private val gdprShow: Ref.BooleanRef,
    private val guidePageShow: Ref.BooleanRef
) {

    fun proceedAfterGuide(gdprAgreed: Boolean) {
        val subSwitch = SubscriptionSwitch(activity, refer)
        if (subSwitch.isEnabled()) {
            model.showThirdOpenGate(
                activity,
                Runnable { showSubscription(refer, gdprShow, guidePageShow, activity, model) }
            )
        } else {
            flowCallback.handleResult(gdprAgreed)
            // Written only after handleResult has returned, and that call may already have built
            // and started the main intent.
            TempSettings.markFirstEnterDone(activity)
        }
    }

    private fun showSubscription(
        refer: String,
        gdprShow: Ref.BooleanRef,
        guidePageShow: Ref.BooleanRef,
        activity: SplashActivity,
        model: SplashViewModel
    ) {
        SplashAnalytics.reportAppLaunch("subscription_page", refer, "")
        val condition = StyleCondition.ConditionBuilder()
            .withFunc("launch")
            .build()
        // The two Boolean holders are read at this moment, so they reflect whether the GDPR and
        // guide pages were shown earlier in this flow.
        BillingReporter.reportLaunchBilling(
            gdprShow.element,
            guidePageShow.element,
            Billing.getGroupName2(condition),
            Billing.getStyleTag2(condition),
            Billing.getBillingStyle2(condition)
        )
        // consumeLaunchIntent is evaluated here, before the page acts, so the main intent is built
        // and the splash's finish is scheduled at once; the intent is null on skip or push
        // redirect.
        SubscriptionIntentPage(
            activity,
            "launch_first",
            model.consumeLaunchIntent(),
            Runnable { markFirstLaunch(activity) }
        ).action()
    }

    /**
     * Runs when the subscription page completes and marks both the first entry and its billing
     * step as done.
     */
    private fun markFirstLaunch(activity: SplashActivity) {
        TempSettings.markFirstEnterDone(activity)
        TempSettings.markFirstEnterBillingDone(activity)
    }
}
