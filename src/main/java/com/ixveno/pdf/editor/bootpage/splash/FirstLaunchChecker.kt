/*
 * Reports whether the user is entering the app for the first time by reading TempSettings with the
 * inherited appContext, and logs the answer under guideName in debuggable builds.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.share.database.report.TempSettings

class FirstLaunchChecker(context: Context) : FunctionGuideBase(context) {

    fun isFirstLaunch(): Boolean {
        val isFirst = TempSettings.isFirstEnter(appContext)
        if (AppContext.isDebuggable()) LogUtils.d(guideName, "Is first: $isFirst")
        return isFirst
    }
}
