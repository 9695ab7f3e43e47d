/*
 * Keeps the guide-page step disabled: isEnabled returns false on every call and logs that value
 * only on debug builds.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context

import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils

class GuidePageSwitch(context: Context) : FunctionGuideBase(context) {
    override fun isEnabled(): Boolean {
        val ret = false
        if (AppContext.isDebug()) {
            LogUtils.debug(guideName, "Is guidePageSwitch: $ret")
        }
        return ret
    }

}
