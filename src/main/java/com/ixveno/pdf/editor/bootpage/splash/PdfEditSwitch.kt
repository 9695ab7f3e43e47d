/*
 * Reports the PDF edit switch from PDFEditorPrivilege as this guide step's enabled state and logs
 * the value on debug builds; SubscriptionSwitch reads it negated.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.pay.PDFEditorPrivilege

class PdfEditSwitch(context: Context) : FunctionGuideBase(context) {
    override fun isEnabled(): Boolean {
        val pdfEditSwitch = PDFEditorPrivilege.isPDFEditSwitch(appContext)
        if (AppContext.isDebug()) {
            LogUtils.debug(guideName, "Is subscription user: $pdfEditSwitch")
        }
        return pdfEditSwitch
    }

}
