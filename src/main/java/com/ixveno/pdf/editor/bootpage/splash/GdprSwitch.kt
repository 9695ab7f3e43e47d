/*
 * Decides whether the GDPR consent guide shows. It does only when the privilege GDPR switch is on
 * and the user has not agreed yet, and it logs the result on debug builds.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.pay.PDFEditorPrivilege
import cn.norvavio.pdf.share.database.report.TempSettings

class GdprSwitch(context: Context) : FunctionGuideBase(context) {
    override fun isEnabled(): Boolean {
        val isShowGdpr = PDFEditorPrivilege.gdprSwitch(appContext)
        val needShow = isShowGdpr && !TempSettings.isGdprAgreed(appContext)
        if (AppContext.isDebug())
            LogUtils.debug(guideName, "Is show gdpr: $needShow")
        return needShow
    }
}
