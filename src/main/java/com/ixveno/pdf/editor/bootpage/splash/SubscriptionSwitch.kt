/*
 * Combines the other splash switches, the first-billing flag and the launch config for a given
 * refer into one decision on showing the subscription step.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.share.database.report.TempSettings

class SubscriptionSwitch(context: Context, private val refer:String) : FunctionGuideBase(context) {
    override fun isEnabled(): Boolean {
        // The launch config is loaded even when the first check already fails; for example, with
        // PDF edit on, the result is false anyway.
        val splashConfig = LaunchConfigLoader.loadLaunchConfig(refer)
        // Each check runs only while the previous ones pass
        var ret = !PdfEditSwitch(appContext).isEnabled()
                && SubscriptionFreeSwitch(appContext).isEnabled()
                && !TempSettings.isFirstEnterBilling(appContext)
                && splashConfig.billingShow
        if (AppContext.isDebug()) {
            LogUtils.debug(guideName, "Is subscriptionSwitch: $ret")
        }
        return ret
    }

}
