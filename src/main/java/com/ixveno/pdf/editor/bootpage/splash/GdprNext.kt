/*
 * Guide step of the onboarding chain, called by SplashViewModel after the GDPR step. When
 * GuidePageSwitch is enabled, it sets guidePageShow for later billing analytics, reports the guide
 * page and shows FunctionGuidePage in the splash container. Otherwise it passes gdprAgreed
 * straight to GuideNext.
 */
package com.ixveno.pdf.editor.bootpage.splash

import cn.norvavio.pdf.share.database.report.TempSettings
import com.ixveno.pdf.editor.binding.AbstractSplashFrameBinding
import kotlin.jvm.internal.Ref

internal class GdprNext(
    private val activity: SplashActivity,
    private val guidePageShow: Ref.BooleanRef,
    private val refer: String,
    private val binding: AbstractSplashFrameBinding,
    private val guideNext: GuideNext
) {

    fun showGuide(gdprAgreed: Boolean) {
        val guideSwitch = GuidePageSwitch(activity)
        if (guideSwitch.isEnabled()) {
            guidePageShow.element = true
            SplashAnalytics.reportAppLaunch("guide_page", refer, "")
            FunctionGuidePage(
                activity,
                binding.frameLayout,
                Runnable { completeGuide(activity, guideNext) }
            ).action()
        } else {
            guideNext.proceedAfterGuide(gdprAgreed)
        }
    }

    /**
     * Runs when the guide finishes and continues with true, whatever gdprAgreed showGuide was
     * given, after recording the guide as processed.
     */
    private fun completeGuide(activity: SplashActivity, guideNext: GuideNext) {
        TempSettings.setEndGuideProcessed(activity)
        guideNext.proceedAfterGuide(true)
    }
}
