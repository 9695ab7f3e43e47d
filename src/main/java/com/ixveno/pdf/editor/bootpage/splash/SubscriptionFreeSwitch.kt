/*
 * Exposes the subscription switch from PDFEditorPrivilege as this guide step's enabled state and
 * logs it on debug builds; SubscriptionSwitch requires it to be true.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.pay.PDFEditorPrivilege

class SubscriptionFreeSwitch(context: Context) : FunctionGuideBase(context) {
    override fun isEnabled(): Boolean {
        val subscriptionSwitch = PDFEditorPrivilege.subscriptionSwitch(appContext)
        if (AppContext.isDebug())
            LogUtils.debug(guideName, "Is subscription free: $subscriptionSwitch")
        return subscriptionSwitch
    }
}
