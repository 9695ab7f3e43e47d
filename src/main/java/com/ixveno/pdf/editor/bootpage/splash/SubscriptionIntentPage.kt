/*
 * Runs next at once. When a pay URL is configured, it then opens the billing pay route tagged with
 * the entry point and a function type, passing the follow-up intent as the route's next jump.
 * Without a pay URL it starts that intent directly.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.content.Intent
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.config.ShareConfigProvider
import pdf.scanner.pro.R

class SubscriptionIntentPage(
    activity: Activity,
    private val from: String,
    private val intent: Intent?,
    finalRunnable: Runnable
) : BootStep(activity, null, finalRunnable) {

    override fun action() {
        if (AppContext.isDebuggable()) LogUtils.d(tag, "Show new subscription ui")
        next.run()
        // With no pay route to answer, the next jump is taken here, so the launch still reaches
        // the main page.
        if (ShareConfigProvider.getInstance().getPayConfigService()?.payUrl == null) {
            intent?.let { activity.startActivity(it) }
            return
        }

        // Maps entry points to the billing function type, e.g. "remark_logic" becomes "edit";
        // unknown origins, and origins with surrounding spaces, give "".
        val type = when (from) {
            "convert_submit" -> "convert"; "edit_submit", "remark_logic" -> "edit"
            "launch_first" -> "launch"; "scan" -> "scan"
            else -> ""
        }
        Billing.PayRouteBuilder()
            .withOrigin(from)
            .withFuncType(type)
            .withNextJumpIntent(intent, true, R.anim.push_left_in, R.anim.push_left_out)
            .withTransition(R.anim.push_left_in, R.anim.push_left_out)
            .navigateFromActivity(activity)
    }
}
