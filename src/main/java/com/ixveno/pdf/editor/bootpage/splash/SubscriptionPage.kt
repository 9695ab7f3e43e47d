/*
 * Opens the billing pay route for an entry point, passing the origin and a derived function type.
 * With skipSubscription set, next runs at once; otherwise registerBroadcast is called first.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.pay.utils.Billing

class SubscriptionPage(
    activity: Activity,
    private val from: String,
    private val skipSubscription: Boolean = false,
    finalRunnable: Runnable
) : BootStep(activity, null, finalRunnable) {

    override fun action() {
        if (AppContext.isDebuggable()) LogUtils.d(tag, "Show new subscription ui")
        if (skipSubscription) next.run() else registerBroadcast()

        // Function type reported to billing for each entry point
        val type = when (from.trim { it <= ' ' }) {
            "annotate" -> "annotate"; "convert_submit" -> "convert"
            "edit_submit", "text_edit", "remark_logic" -> "edit"
            "fill" -> "fillform"; "launch_first" -> "launch"
            "scan" -> "scan"; "sign" -> "sign"
            else -> ""
        }
        Billing.PayRouteBuilder()
            .withOrigin(from)
            .withFuncType(type)
            .navigateFromActivity(activity)
    }
}
